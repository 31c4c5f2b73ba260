/*
 * Splash page. It is a BaseActivity whose body fragment, named by getFragmentClassName, inflates
 * the splash layout with no title bar and swallows the first three back presses before the page
 * may close.
 */
package com.xw.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.fragment.BaseFragment;

/**
 * Splash界面容器
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getFragmentClassName() {
        // BaseActivity instantiates this nested class by name, so it must stay a public static
        // class with a public no-argument constructor.
        return SplashFragment.class.getName();
    }

    public static class SplashFragment extends BaseFragment {

        int backPressCount = 3;

        @Override
        public TitleBarInfo createTitleBarInfo() {
            // 不显示TitleBar
            super.resetTitleBar();
            // resetTitleBar hides the bar already shown, and returning null keeps it from being
            // set up again.
            return null;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(AppResources.LayoutResources.xw_frag_splash, null);
            return view;
        }


        @Override
        public boolean handleBack() {
            // 拦截返回事件
            boolean rst = false;
            Logger.warnWithTag("SplashActivity", "onBackPressed>>>");
            // Example: presses show counts 3, 2 and 1 and return true. The fourth press finds 0
            // and returns false, so BaseActivity.handleBack pops the stack or finishes. The
            // counter belongs to this fragment instance.
            if (backPressCount > 0) {
                Toast.makeText(getActivity(), "onBackPressed>>>count=" + backPressCount, Toast.LENGTH_SHORT).show();
                backPressCount--;
                rst = true;
            }
            return rst;
        }

    }
}
