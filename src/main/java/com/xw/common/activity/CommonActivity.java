/*
 * Generic host page for a fragment named in the launching Intent, as ActivityNavigator builds it.
 * Before the base onCreate builds the layout, it reads the fragment class name and an optional
 * option bundle and applies window settings from that bundle. Afterwards it passes the title to
 * the body fragment. The title bar is the back-button bar from the primary provider, showing that
 * title.
 */
package com.xw.common.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.xw.base.model.TitleBarInfo;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.manager.OptionProvider;

/**
 * 通用Activity
 * <p>
 * 在startActivity之前，将Fragment类名(FragmentClassName)以Extra参数的形式传入Intent，
 * 标题等配置通过Bundle以Extra参数的形式传入Intent
 */
public class CommonActivity extends NotificationBarActivity {

    //Fragment类
    private String fragmentClassName;
    //Activity标题
    private String titleText;
    //Fragment传递参数
    private Bundle args;

    private void applyOrientation(int orientation) {
    }

    /**
     * Both modes resize the layout for the keyboard; only the keyboard's initial visibility
     * differs.
     */
    private void applySoftInputMode(boolean isPopupInputMethod) {
        if (isPopupInputMethod) {
            // 弹出输入法并顶起布局
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // 隐藏输入法
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 准备阶段
        onPrepare();
        // Parsing runs before super.onCreate for two reasons. requestWindowFeature must be called
        // before content is set, and initContent asks getFragmentClassName for the name read here.
        parseIntentArgs();
        initViewHook();
        initDataHook();

        super.onCreate(savedInstanceState);
        // titleText stays null when the Intent had no option bundle.
        super.dispatchFragmentMessage(titleText);
    }

    @Override
    public void onPause() {
        // onPrepare runs before creation and again on every pause.
        onPrepare();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 准备阶段，供子类重写使用
     */
    protected void onPrepare() {

    }

    @Override
    public String getFragmentClassName() {
        // null is mapped to "" so the base page's empty check skips adding a fragment.
        return null == fragmentClassName ? "" : fragmentClassName;
    }

    /**
     * 解析Intent传递参数
     */
    private void parseIntentArgs() {
        args = getIntent().getBundleExtra(CommonConstants.commonActivityBundleKey);
        // Intents from launchActivityWithFlags always carry this extra.
        fragmentClassName = getIntent().getExtras().getString(CommonConstants.fragmentClassName);
        if (null != args) {
            int orientation = args.getInt(CommonConstants.switchOrientationKey, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            boolean isPopupInputMethod = args.getBoolean(CommonConstants.popupInputMethodKey, false);
            applyOrientation(orientation);
            applySoftInputMode(isPopupInputMethod);
            // 只有配置为1的时候才设置全屏
            int isFullScreen = args.getInt(CommonConstants.fullscreenKey);
            if (1 == isFullScreen) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // A missing title becomes "", so the bar shows an empty title instead of null.
            titleText = args.getString(CommonConstants.activityTitleKey);
            if (null == titleText)
                titleText = "";
        }
    }

    /**
     * 在Activity中初始化一些View
     */
    private void initViewHook() {

    }

    /**
     * 在Activity中初始化一些其他参数
     */
    private void initDataHook() {

    }

    @Override
    public TitleBarInfo getTitleBarConfig() {
        TitleBarInfo item = null;
        OptionProvider op = CommonManager.getInstance().getPrimaryProvider();
        // The back-button bar replaces the base default bar and shows the title read from the
        // Intent.
        item = op.createBackTitleBar(this);
        item.title(titleText);

        return item;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
