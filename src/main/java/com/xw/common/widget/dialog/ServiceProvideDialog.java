/*
 * Shows a grid in a cancelable dialog whose width is set to the screen width minus 60dp, and lets
 * the caller fill the grid through setAdapter. The context must be an Activity, because its window
 * manager supplies the screen size.
 */
package com.xw.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import com.xw.common.AppResources;
import com.xw.common.widget.NoScrollGridView;

public class ServiceProvideDialog extends Dialog {
    private Context context;
    private NoScrollGridView gridView;

    public ServiceProvideDialog(Context context) {
        super(context, AppResources.StyleResources.CommonDialog);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.zeno_dlg_provide_service, null);

        gridView = (NoScrollGridView) view.findViewById(AppResources.IdResources.nsgv_service_provide);

        this.setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen at density 3 gives 1080 - 180 = 900 pixels.
        lp.width = (int) (dm.widthPixels - TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setAdapter(ListAdapter adapter){
        // Skips the call when the grid id was not found in the inflated layout.
        if (gridView != null){
            gridView.setAdapter(adapter);
        }
    }
}
