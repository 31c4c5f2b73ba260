/*
 * Settings screen with an image-mode switch, an about item with a new-version badge,
 * change-password and logout items, and a feedback item that stays hidden. createContentView
 * injects, styles and wires the views, then sets their state from the upgrade manager, image-mode
 * settings and user session. onViewInitialized registers an upgrade-status receiver that refreshes
 * the badge until onDestroyView unregisters it. Logout goes from a confirm dialog to requestLogout
 * on the user controller, whose User_Logout result arrives in onLoad or onLoadBean, where the auth
 * header and session are cleared and the activity finishes with RESULT_LOGOUT.
 */
package com.xw.zeno.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.net.RequestManager;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.SettingItemView;
import com.xw.common.widget.SwitchItemView;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.SettingNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.RequestCode;

import java.util.Map;

/**
 * 我的-设置界面
 */

public class SettingFragment extends BaseViewFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @InjectView(id = R.id.xw_setting_image_mode)
    protected SwitchItemView imageModeSwitch;
    @InjectView(id = R.id.xw_setting_about)
    protected SettingItemView aboutItem;
    /**
     * 设置意见反馈
     */
    @InjectView(id = R.id.xw_setting_feedback)
    private View feedbackItem;
    /**
     * 设置修改密码
     */
    @InjectView(id = R.id.xw_setting_change_pwd)
    private View changePwdItem;

    /**
     * 设置退出
     */
    @InjectView(id = R.id.xw_setting_logout)
    private View logoutItem;

    /**
     * Captured in createContentView and reused by receiver registration, navigation and logout
     * handling, none of which fetch the activity again.
     */
    private FragmentActivity activity;

    /**
     * Non-null only while registered, so registration in onViewInitialized and removal in
     * onDestroyView stay paired.
     */
    private SettingUpgradeReceiver upgradeReceiver = null;

    // -----------------------------------创建TitleBar ---------------------------------
    @Override
    public TitleBarInfo createTitleBarInfo() {

        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory()
                .createBackTitleBar(getActivity());
        titleBarInfo.title(R.string.xw_setting);

        return titleBarInfo;

    }

    // -----------------------------------创建ContentView ---------------------------------

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        activity = getActivity();

        View mainView = inflater.inflate(R.layout.xw_frag_setting, null);
        // Must precede initItems, bindListeners and refreshViews, which all dereference the
        // injected fields.
        ViewInjector.inject(this, mainView);

        initItems();
        bindListeners();
        refreshViews();

        return mainView;
    }

    private void initItems() {


        // Puts the new-version icon into the about item's secondary end part; setAboutVisible
        // later shows or hides that same part.
        SettingItemView.setImage(aboutItem.getSecondaryEndPart(), R.drawable.zeno_ic_new);

        ((SettingItemView) logoutItem).getText().setGravity(Gravity.CENTER);

        imageModeSwitch.getSwitchButton().setButtonDrawable(getResources()
                .getDrawable(R.drawable.zeno_sl_check_selector_green));

    }



    private void bindListeners() {

        // The switch row gets no click handler; its state changes reach onCheckedChanged instead.
        imageModeSwitch.setOnClickListener(null);
        imageModeSwitch.setOnCheckedChangeListener(this);

        // All four items share this fragment as click listener, and onClick tells them apart by
        // view id.
        feedbackItem.setOnClickListener(this);

        aboutItem.setOnClickListener(this);
        changePwdItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
    }

    private void refreshViews() {

        refreshAboutVisibility();


        // The initial switch state comes from the stored image-mode setting; onCheckedChanged
        // writes changes back to that same setting.
        imageModeSwitch.getSwitchButton().setChecked(CommonManager.getInstance().getImageModeSettings().isEnabled());

        updateItemVisibility();
    }

    /**
     * 根据用户登陆状态修改部分设置项的状态
     */
    private void updateItemVisibility() {

        // Feedback is hidden whatever the login state.
        feedbackItem.setVisibility(View.GONE);

        // Change password and logout are only shown to a logged-in user.
        if (UserNavigator.getInstance().getUserSession().isLogin()) {
            changePwdItem.setVisibility(View.VISIBLE);
            logoutItem.setVisibility(View.VISIBLE);
        } else {
            changePwdItem.setVisibility(View.GONE);
            logoutItem.setVisibility(View.GONE);
        }
    }

    private void refreshAboutVisibility() {
        // Called at creation and on every upgrade-status broadcast, so the badge follows the
        // upgrade manager's hasNewVersion flag.
        boolean current = CommonManager.getInstance().getUpgradeManager().hasNewVersion();
        setAboutVisible(current);
    }

    protected void setAboutVisible(boolean visible) {
        aboutItem.getSecondaryEndPart().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // --------------------------------- 整个大框架相关 ---------------------------------

    @Override
    protected void registerActions() {

        // Subscribes this fragment to the User_Logout action of the user controller, so the result
        // of requestLogout is delivered to onLoad or onLoadBean.
        super.registerControllerAction(

                UserNavigator.getInstance(),

                ApiAction.User_Logout

        );
    }

    @Override
    public void onViewInitialized(View rootView, Bundle savedInstanceState, Object uiControl) {

        // The null check prevents a second registration if the view is initialized again before
        // being destroyed.
        if (upgradeReceiver == null) {
            upgradeReceiver = new SettingUpgradeReceiver();
            activity.registerReceiver(

                    upgradeReceiver,

                    upgradeReceiver.intentFilter

            );
        }

        showContent();

    }

    @Override
    public void onLoadBean(IMarker imarker, IOperationInfo operationInfo,
                           IDataFillable dataFillable,
                           Bundle bundle) {

        // Only the logout result is handled; other actions pass through untouched.
        if (ApiAction.User_Logout.equals(operationInfo)) {
            hideLoading();

            // Removes the authorization header from the shared request headers and writes the map
            // back, so later requests go without it; a null map is skipped.
            Map<String, String> headers = RequestManager.getInstance().getHeaders();
            if (headers != null) {
                headers.remove(CommonConstants.authorizationKey);
                RequestManager.getInstance().setHeaders(headers);
            }

            // The session is cleared before being handed to the account manager, so the account is
            // stored in its cleared state.
            UserNavigator.getInstance().getUserSession().clear();

            CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());
            // Finishing with RESULT_LOGOUT tells the calling activity that the user logged out.
            activity.setResult(RequestCode.RESULT_LOGOUT);
            activity.finish();
        }

    }

    @Override
    public void onLoad(IMarker marker,
                       IOperationInfo operationInfo,
                       ModelOperationBean modelOperationBean,
                       Bundle arg) {
        if (ApiAction.User_Logout.equals(operationInfo)) {
            hideLoading();

            Map<String, String> headers = RequestManager.getInstance().getHeaders();
            if (headers != null) {
                headers.remove(CommonConstants.authorizationKey);
                RequestManager.getInstance().setHeaders(headers);
            }
            // This path also clears the authorization header used by image uploads.
            ImgUploadItemImpl.setHeader(CommonConstants.authorizationKey, null);

            UserNavigator.getInstance().getUserSession().clear();

            CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());
            activity.setResult(RequestCode.RESULT_LOGOUT);
            activity.finish();
        }
    }

    // -------------------------------- 事件-----------------------------------

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compared against the inner switch button, the view whose checked state changed.
        if (buttonView == imageModeSwitch.getSwitchButton()) {
            CommonManager.getInstance().getImageModeSettings().setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by layout id, so these ids must match those of the injected items.
        int id = view.getId();

        if (id == R.id.xw_setting_feedback) {
            onFeedbackClicked();

        } else if (id == R.id.xw_setting_about) {
            openAbout();

        } else if (id == R.id.xw_setting_change_pwd) {
            changePassword();

        } else if (id == R.id.xw_setting_logout) {
            showLogoutDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void onFeedbackClicked() {

    }

    protected void openAbout() {
        SettingNavigator.getInstance().openAboutUs(activity);
    }

    /**
     * Opens the modify-password screen for a result, with this fragment as caller and 1000 as the
     * request code.
     */
    protected void changePassword() {

        /*
         * 跳转到修改密码
         */
        UserNavigator.getInstance().openModifyPassword(

                this,

                1000

        );
    }

    /**
     * 提示用户是否退出
     */
    private void showLogoutDialog() {

        MerchantConfirmDialog dialog = CommonManager.getInstance().getDialogFactory().createConfirmDialog(activity);
        dialog.setMessage(getString(R.string.xw_logoutTips));
        // The buttons read yes and no; logoutDialog acts only on the positive button.
        dialog.setButtons("是", "否");
        dialog.setListener(logoutDialog);
        dialog.show();

    }

    /**
     * 监听退出
     */
    private OnButtonClickListener logoutDialog = new OnButtonClickListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Any other button leaves the user logged in.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                doLogout();
            }
        }
    };

    /**
     * 退出登陆
     */
    protected void doLogout() {
        // 请求退出登陆
        showLoading();
        // The loading state shown just before is hidden when the User_Logout result reaches onLoad
        // or onLoadBean.
        UserNavigator.getInstance().requestLogout();
    }

    @Override
    public void onDestroyView() {

        if (upgradeReceiver != null) {
            // Unregistering and clearing the field lets a recreated view register again; Android
            // throws when unregistering a receiver that is not registered, which the null check
            // avoids.
            activity.unregisterReceiver(upgradeReceiver);
            upgradeReceiver = null;
        }

        super.onDestroyView();
    }

    // -------------------------------------内部类--------------------------------

    /**
     * 升级广播接受器
     */
    private class SettingUpgradeReceiver extends BroadcastReceiver {

        private IntentFilter intentFilter;

        public SettingUpgradeReceiver() {
            super();

            intentFilter = new IntentFilter();
            // Only ACTION_UPGRADE_STATUS_CHANGED broadcasts match; onViewInitialized registers
            // with this filter.
            intentFilter.addAction("ACTION_UPGRADE_STATUS_CHANGED");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only the about badge; the other items keep their state until the view is
            // rebuilt.
            refreshAboutVisibility();
        }
    }

}
