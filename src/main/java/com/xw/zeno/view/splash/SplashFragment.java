/*
 * Startup screen that first makes sure notifications are allowed, then runs a silent upgrade
 * check, then leaves for the main screen. Work is driven by messages to one handler: 99 starts the
 * upgrade check and 1002 opens the main activity and finishes this one. The notification dialog
 * and the settings screen both feed back into message 99. The upgrade observer callbacks then call
 * scheduleJump, which either waits 1500 ms itself or lets the auto-login result in
 * onLoadBean/onLoad send 1002.
 */
package com.xw.zeno.view.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.xw.base.util.Logger;
import com.xw.common.manager.CommonManager;
import com.xw.common.upgrade.UpgradeCallback;
import com.xw.common.upgrade.UpgradeObserver;
import com.xw.common.util.NotificationPermissionChecker;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.ApiAction;

public class SplashFragment extends BaseViewFragment implements DialogInterface.OnDismissListener, UpgradeObserver, OnButtonClickListener{
	private Activity activity = null;
    //弹框
    private MessageDialog notificationDialog;
    private long startTime ;
    /**
     * Starts true so that dismissing the dialog runs the upgrade check; the button that opens app
     * settings clears it, so the check waits for that screen's result (request 98) instead.
     */
    private boolean settingsPending = true;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_splash, null);
        ViewInjector.inject(this, view);

        cacheActivity();
        initNotificationDialog();
        bindDialogListeners();
        return view;
    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object object) {

        // When notifications are off, the upgrade check is put off until the dialog is dismissed
        // or the settings screen returns.
        if(!NotificationPermissionChecker.isNotificationEnabled(this.getActivity())){
            notificationDialog.show();
        }else{
            handler.sendEmptyMessage(99);
        }
        showContent();
    }

    @Override
    public void onDestroy() {
        // Drops pending navigation messages so that a delayed 1002 cannot open the main screen
        // after this fragment is gone.
        handler.removeMessages(1000);
        handler.removeMessages(1002);

        // Listeners are cleared before the dismiss so that onDismiss cannot post message 99 during
        // teardown.
        if(notificationDialog!=null){
            notificationDialog.setOnButtonClickListener(null);
            notificationDialog.setOnDismissListener(null);
        }
        if(notificationDialog!=null && notificationDialog.isShowing()){
            notificationDialog.dismiss();
        }
        super.onDestroy();
    }

    private void openLoginAndFinish() {
        UserNavigator.getInstance().openLogin(activity);
        activity.finish();
    }

    private void openMainAndFinish() {
    	HomeSearchController.getInstance().openMainActivity(activity);
        activity.finish();
    }

    private void cacheActivity(){
        activity = getActivity();
    }

    private void initNotificationDialog(){
        notificationDialog = CommonManager.getInstance().getDialogFactory().createMessageDialog(getActivity());
        notificationDialog.setButtons(getResources().getString(R.string.xw_dialog_cancel),getResources().getString(R.string.xw_setting));
        notificationDialog.setMessage(getResources().getString(R.string.xw_toast_warning));
        super.resetTitleBar();
    }

    private void scheduleJump(){
        // When autoLogin returns false, the jump is a fixed 1500 ms delay; otherwise the login
        // result arriving in onLoadBean or onLoad sends 1002.
        if (!UserNavigator.getInstance().autoLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1002, 0);

                    }
                }
            }, 1500);
        }
        // Set after autoLogin is called; the login callbacks measure elapsed time from here.
        startTime = System.currentTimeMillis();
    }

    private void bindDialogListeners(){
        notificationDialog.setOnButtonClickListener(this);
        notificationDialog.setOnDismissListener(this);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Delayed messages can arrive after the fragment is detached; they are dropped then,
            // because navigation needs the cached activity.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // 登陆
                case 1000:
                    openLoginAndFinish();
                    break;
                case 1002:
                    openMainAndFinish();
                    break;
                case 99://升级检查
                    // The observer is registered before the check starts so that every upgrade
                    // outcome reaches onResult, onUpgradeError or onFinish.
                    CommonManager.getInstance().getUpgradeManager().setObserver(SplashFragment.this);
                    CommonManager.getInstance().getUpgradeManager().checkUpgradeSilently(SplashFragment.this.getActivity());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Return from the app settings screen opened with request 98; the check runs whatever the
        // user changed there.
        if(98==requestCode){
            handler.sendEmptyMessage(99);
        }
    }

    @Override
    public void onResult(UpgradeCallback upgradeCallback, String dialogTag, boolean isPositive) {
        Logger.v("SplashFragment","onUpgradeDialogClick>>>dialog="+dialogTag+",isClickYes="+isPositive);
        CommonManager.getInstance().getUpgradeManager().setObserver(null);
        // Only a positive answer to the install dialog closes the splash; any other dialog or
        // answer continues to the main screen.
        if("DIALOG_ASK_INSTALL".equals(dialogTag) && isPositive) {
            super.finishActivity();
        }else{
            scheduleJump();
        }
    }

    @Override
    public void onUpgradeError(UpgradeCallback upgradeCallback) {
        Logger.v("SplashFragment","onUpgradeError>>>");
        CommonManager.getInstance().getUpgradeManager().setObserver(null);
        scheduleJump();
    }

    @Override
    public void onFinish(UpgradeCallback upgradeCallback) {
        Logger.v("SplashFragment","onUpgradeIgnore>>>");
        CommonManager.getInstance().getUpgradeManager().setObserver(null);
        scheduleJump();
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int i) {
        switch(i){
            case DialogInterface.BUTTON_NEGATIVE:
                settingsPending = false;
                // Opens this app's system details page for the user to enable notifications; its
                // result returns as request 98.
                Uri packageUri = Uri.parse("package:"+getActivity().getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",packageUri);
                startActivityForResult(intent,98);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                settingsPending = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Other dialogs' dismissals are ignored.
        if(dialogInterface == notificationDialog && settingsPending){
            handler.sendEmptyMessage(99);
        }
    }

    @Override
    protected void registerActions() {
    	super.registerControllerAction(UserNavigator.getInstance(), ApiAction.User_Login);
    }

	@Override
	public void onLoadBean(IMarker targetObject, IOperationInfo info, IDataFillable fillableData, Bundle paramBundle) {
		if(ApiAction.User_Login.equalsAction(info)){
			long totalTime = System.currentTimeMillis()-startTime;
			// The delay equals the elapsed time unless it exceeds 1500 ms. For example, a result
			// 400 ms after startTime is delayed 400 ms, and one after 2000 ms is sent at once.
			totalTime=(totalTime>1500)?0:totalTime;
			if (handler != null) {
				handler.sendEmptyMessageDelayed(1002, totalTime);
			}
		}
	}

	@Override
	public void onLoad(IMarker targetObject, IOperationInfo info, ModelOperationBean errorBean, Bundle paramBundle) {
		if(ApiAction.User_Login.equalsAction(info)){
			long totalTime = System.currentTimeMillis()-startTime;
			totalTime=(totalTime>1500)?0:totalTime;
			//登陆失败，清空缓存信息
			UserNavigator.getInstance().getUserSession().clear();
			if (handler != null) {
				handler.sendEmptyMessageDelayed(1002, totalTime);
			}
		}
	}
}
