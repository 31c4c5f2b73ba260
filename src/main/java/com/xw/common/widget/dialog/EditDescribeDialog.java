/*
 * Cancelable dialog that shows a title and a description. setupView inflates the layout and
 * computes a window width of the screen width minus 60dp. setTitleText and setDescribe store each
 * string and push it straight into its view.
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
import android.widget.TextView;

import com.xw.common.AppResources;

public class EditDescribeDialog extends Dialog {
    private String title;
    private String describe;
    private Context context;
    TextView titleView;
    TextView describeView;


    public EditDescribeDialog(Context context) {
        super(context, AppResources.StyleResources.CommonDialog);
        this.context = context;
        setupView();
    }

    private void setupView() {
        View contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.edit_describe_dialog_layout, null);
        titleView = (TextView) contentView.findViewById(AppResources.IdResources.tv_edit_title_dialog);
        describeView = (TextView) contentView.findViewById(AppResources.IdResources.tv_edit_describe_dialog);
        // Both title and describe are still null at this point, so the views start empty until the
        // setters run.
        titleView.setText(title);
        describeView.setText(describe);
        this.setContentView(contentView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        // Back presses and taps outside the dialog both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The 60dp margin is converted to pixels with the screen density. For example, 1080 px at
        // density 3 gives 1080 − 180 = 900 px. The cast above requires the context to be an
        // Activity.
        layoutParams.width = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The constructor has already bound describeView, so this updates the shown text at once, even
     * while the dialog is open.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
        describeView.setText(this.describe);
    }

    public void setTitleText(String title) {
        this.title = title;
        titleView.setText(this.title);
    }
}
