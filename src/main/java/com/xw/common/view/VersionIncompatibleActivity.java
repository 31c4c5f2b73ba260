/*
 * Blocks the app with a non-cancellable message dialog. Its text and buttons depend on the reason
 * in the KEY_PARAM extra, which defaults to 1. Dialog clicks come back to onButtonClick: positive
 * redirects to login through the session manager, and negative broadcasts a package-local
 * finish-all action and closes this screen. Back is ignored, so the dialog buttons are the only
 * way out.
 */
package com.xw.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;

public class VersionIncompatibleActivity extends AppCompatActivity implements OnButtonClickListener {

    // 1: forced upgrade, 2: server updating
    private int reason = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if (i != null) {
            reason = i.getIntExtra("KEY_PARAM", reason);
        }
        MessageDialog dialog = CommonManager.getInstance().getDialogFactory().createMessageDialog(this);
        String msg = null;
        // Reason 1 fills the first and third button slots, and reason 2 only the third. Any other
        // value leaves msg null and skips setButtons.
        if (reason == 1) {
            msg = getString(AppResources.StringRes.xw_upgrade_tips_force);
            dialog.setButtons(AppResources.StringRes.xw_version_check, 0, AppResources.StringRes.xw_dialog_exit);
        } else if (reason == 2) {
            msg = getString(AppResources.StringRes.xw_upgrade_tips_server_updating);
            dialog.setButtons(0, 0, AppResources.StringRes.xw_dialog_exit);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setOnButtonClickListener(this);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        //forbidden press back button
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            CommonManager.getInstance().getSessionManager().redirectToLogin(this);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            Intent intent = new Intent("com.xw.ACTION_FINISH_ALL_ACTIVITIES");
            // setPackage limits the broadcast's delivery to this app.
            intent.setPackage(getPackageName());
            super.sendBroadcast(intent);
            finish();
        }
    }
}
