/*
 * Shows the about screen: the installed version name, a button that starts an upgrade check, and a
 * debug dialog opened by tapping the logo three times in under a second. createContentView injects
 * the views, fills in the version and wires clicks. onViewInitialized then registers a receiver
 * that re-reads whether a new version exists on each upgrade-status broadcast, and onDestroyView
 * unregisters it. Logo taps are tracked in a small timestamp window shared by onLogoClicked and
 * isRapidClick.
 */
package com.xw.zeno.view.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.util.AppInfo;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;

/**
 * 关于我们界面
 */

public class AboutUsFragment extends BaseViewFragment implements View.OnClickListener {

    @InjectView(id = R.id.iv_logo)
    private ImageView logoImage;

    @InjectView(id = R.id.tv_version_code)
    private TextView versionCodeText;
    @InjectView(id = R.id.xw_btn_check_version)
    private TextView checkVersionText;

    /**
     * Sliding window of the last three logo tap times, oldest first; its length sets how many taps
     * count as one gesture, and all zeros means no taps are counted yet.
     */
    private long[] clickTimestamps = new long[3];
    /**
     * Non-null only while registered with the activity, so registration and removal stay paired.
     */
    private AboutUsFragment.AboutUsUpgradeReceiver upgradeReceiver = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.zeno_frag_about_us, null);
        // Injection must run first: the @InjectView fields stay null until then, and showVersion
        // and bindClickListeners dereference them.
        bindViews(mainView);
        showVersion();
        bindClickListeners();

        return mainView;
    }

    private void bindViews(View mainView) {
        ViewInjector.inject(this, mainView);
    }

    private void showVersion() {
        String versionName = AppInfo.getVersionName(getActivity());
        versionCodeText.setText("V" + versionName);
    }

    private void bindClickListeners() {
        logoImage.setOnClickListener(this);
        checkVersionText.setOnClickListener(this);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {

        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        titleBarInfo.title(R.string.xw_setting_about_us);
        return titleBarInfo;
    }

    @Override
    protected void registerActions() {
    }

    @Override
    public void onViewInitialized(View rootView, Bundle savedInstanceState, Object uiControl) {

        showContent();

        // The null check stops a second registration if the view is initialized again before being
        // destroyed.
        if (upgradeReceiver == null) {
            upgradeReceiver = new AboutUsUpgradeReceiver();
            getActivity().registerReceiver(upgradeReceiver, upgradeReceiver.intentFilter);
        }
    }

    @Override
    public void onDestroyView() {
        if (upgradeReceiver != null) {
            // Unregistering and clearing the field lets a recreated view register a fresh
            // receiver; Android throws when unregistering a receiver that is not registered, which
            // the null check avoids.
            getActivity().unregisterReceiver(upgradeReceiver);
            upgradeReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadBean(IMarker imarker, IOperationInfo operationInfo, IDataFillable dataFillable,
                           Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean modelOperationBean,
                       Bundle bundle) {

    }

    @Override
    public void onClick(View view) {

        if (view == logoImage) {
            onLogoClicked();

        } else if (view == checkVersionText) {
            CommonManager.getInstance().getUpgradeManager().checkUpgrade(getActivity());
        }
    }

    private void setUpdateEnabled(boolean enabled) {
    }

    private void refreshUpgradeStatus() {
        setUpdateEnabled(CommonManager.getInstance().getUpgradeManager().hasNewVersion());
    }

    ///////////////////////////////////////////////////////////////////////////////////

    // logo点击 快速三击弹出调试信息

    ///////////////////////////////////////////////////////////////////////////////////

    private void onLogoClicked() {


        // A detected triple tap resets the window to zeros, so a fourth quick tap does not reopen
        // the dialog; three new taps are needed.
        boolean isRapidClick = isRapidClick(System.currentTimeMillis());
        if (isRapidClick) {
            clickTimestamps = new long[clickTimestamps.length];

            // 弹出调试信息

            showDebugInfoDialog();
        }

    }

    private boolean isRapidClick(long clickTime) {

        boolean isRapid = false;

        // Shifts every timestamp one slot toward the front, dropping the oldest, so the new tap
        // can go in the last slot.
        for (int i = 0; i < clickTimestamps.length - 1; i++) {
            clickTimestamps[i] = clickTimestamps[i + 1];
        }

        clickTimestamps[clickTimestamps.length - 1] = clickTime;

        // Span between the newest and oldest of the last three taps. Taps at 10000, 10300 and
        // 10700 ms give 700, which counts as rapid; before three taps are stored the oldest slot
        // is still 0, so the span is the whole clock value, far above 1000.
        long interval = clickTimestamps[clickTimestamps.length - 1] - clickTimestamps[0];
        if (interval > 0 && interval < 1000) {
            isRapid = true;
        }

        return isRapid;
    }

    /**
     * 弹出程序调试信息
     */
    private void showDebugInfoDialog() {

        // 获取程序信息

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog is only built when package info is available; otherwise nothing is shown.
        if (AppInfo.getPackageInfo(getActivity()) != null) {
            builder.setMessage(buildDebugInfo());

            AlertDialog dialog = builder.create();
            // Tapping outside does not dismiss it, so the info stays up until closed another way.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();


        }

    }

    private String buildDebugInfo() {

        FragmentActivity act = getActivity();

        // Builds five key=value lines, each ending in a newline: channel, app id, version name,
        // version code and debug flag.
        StringBuilder sb = new StringBuilder();

        sb.append("appChannel=").append(AppConfig.appChannel);
        sb.append("\n");
        sb.append("apkId=").append(AppConfig.appId);
        sb.append("\n");
        sb.append("VersionName=").append(AppInfo.getVersionName(act));
        sb.append("\n");
        sb.append("VersionCode=").append(AppInfo.getVersionCode(act));
        sb.append("\n");
        sb.append("isDebugMode=").append(AppConfig.isDebugMode());
        sb.append("\n");

        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////////////////

    // 版本更新接收器

    ///////////////////////////////////////////////////////////////////////////////////

    private class AboutUsUpgradeReceiver extends BroadcastReceiver {
        /**
         * Matches only the ACTION_UPGRADE_STATUS_CHANGED action; onViewInitialized passes it when
         * registering.
         */
        private IntentFilter intentFilter;

        public AboutUsUpgradeReceiver() {
            super();
            intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_UPGRADE_STATUS_CHANGED");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each matching broadcast while registered and hands the upgrade manager's
            // hasNewVersion result to setUpdateEnabled.
            refreshUpgradeStatus();
        }
    }

}
