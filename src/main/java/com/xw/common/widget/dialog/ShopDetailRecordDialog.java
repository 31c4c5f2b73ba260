/*
 * Shows a list in a cancelable dialog sized to the screen width less 60dp, with wrap-content
 * height; callers supply rows through setAdapter. Construction casts the context to Activity to
 * read display metrics, so another context type fails with a ClassCastException.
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
import com.xw.common.widget.NoScrollListView;

public class ShopDetailRecordDialog extends Dialog {
    private Context context;
    private NoScrollListView listView;

    public ShopDetailRecordDialog(Context context) {
        super(context, AppResources.StyleResources.CommonDialog);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.zeno_dlg_shop_detail_record, null);

        listView = (NoScrollListView) view.findViewById(AppResources.IdResources.nsl_listview);

        this.setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = (int) (dm.widthPixels - TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setAdapter(ListAdapter adapter){
        // Skips the call when the list view was not found in the layout.
        if (listView != null){
            listView.setAdapter(adapter);
        }
    }
}
