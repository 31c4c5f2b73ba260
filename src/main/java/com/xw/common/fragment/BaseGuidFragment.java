/*
 * Marks the welcome guide as shown when the fragment is created. It writes 1 to a flag in the
 * private "gotoguid" preferences. The key depends on whether the app type is the customer type.
 * The nested ImageFragment shows one full-page image.
 */
package com.xw.common.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;

/**
 * 说明 :欢迎界面
 */
@Deprecated
public abstract class BaseGuidFragment extends BaseFragment {

    private Context context;

    /**
     * Fills the page with an ImageView stretched with FIT_XY to the resource in imageResId.
     */
    public static class ImageFragment extends Fragment {
        private int imageResId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imageResId);

            return iv;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Asks the VM for a collection once the page's image view is gone.
            System.gc();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        SharedPreferences.Editor editor = context.getSharedPreferences("gotoguid", Context.MODE_PRIVATE).edit();
        // Only the customer app type writes the customer key; every other type writes the merchant
        // key.
        if (AccountType.XwCustomer.equals(AppConfig.appType)) {
            editor.putInt("gotoguidflagcustomer", 1);
        } else {
            editor.putInt("gotoguidflagmerchant", 1);
        }
        // commit writes synchronously, so the flag is stored before onCreate returns.
        editor.commit();
    }
}
