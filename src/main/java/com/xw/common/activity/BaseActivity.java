/*
 * Base for pages that show a title bar above one body fragment. onCreate locks portrait, restores
 * or generates a per-instance id, builds the layout through initContent, and registers a receiver
 * for the close-page action. initContent chooses the body fragment from restored state, then
 * createFragmentFromIntent, then getFragmentClassName. The id links onSaveInstanceState and
 * onResume, which store the body fragment in SaveStateManager and take it back when that manager
 * allows saving state. A back press first goes to the body fragment, then pops the fragment back
 * stack, and then either finishes or requires two presses within three seconds.
 */
package com.xw.common.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.Logger;
import com.xw.base.network.NetworkChangeMonitor;
import com.xw.base.network.NetworkType;
import com.xw.base.view.CustomToast;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.SaveStateManager;
import com.xw.common.manager.CommonManager;
import com.xw.common.manager.OptionProvider;
import com.xw.common.broadcast.ActivityExitReceiver;
import com.xw.common.fragment.BaseFragment;

import java.util.List;

/**
 * Activity基类（带TitleBar）
 * 包含两次回退退出功能
 */
public abstract class BaseActivity extends PlainActivity {

    /**
     * -1 means no background. Any other value is set as the container's background resource by
     * initContent, and the static field applies to every page.
     */
    public static int defaultBackground = -1;

    //页面外层布局
    private View outlineView;
    //页面退出广播监听对象
    private ActivityExitReceiver exitReceiver;
    /**
     * 主体Fragment
     */
    protected BaseFragment bodyFragment;

    //两次回退时间戳
    private static long lastBackPressTime = 0;

    protected TitleBarView titleBar = null;
    protected FrameLayout container = null;
    //网络变化监听
    protected NetworkChangeMonitor networkMonitor = null;

    /**
     * Off by default, so back with an empty stack finishes at once; setAllowDoubleBackExit turns
     * on the two-press exit.
     */
    private boolean allowDoubleBackExit = false;

    //通过SavedInstanceState保存/恢复Fragment
    private String myActivityId = null;
    /**
     * Shared by all instances and changed only inside the synchronized generator, so pages created
     * at the same time still get different numbers.
     */
    private static long activityIdCounter = 0;

    /**
     * Example: a counter at 4 becomes 5 and "5" is returned. Once the counter passes
     * Long.MAX_VALUE - 100, the string "0" is returned instead.
     */
    private static final synchronized String generateActivityId() {
        activityIdCounter = activityIdCounter + 1;

        // 接近上限时返回0
        return String.valueOf(activityIdCounter > Long.MAX_VALUE - 100 ? 0 : activityIdCounter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //锁定竖屏
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A restored id keeps the same SaveStateManager key after recreation, so onResume finds
        // the fragment that onSaveInstanceState stored under it.
        if (null != savedInstanceState) {
            //尝试从保存的数据中恢复Activity的id
            myActivityId = savedInstanceState.getString("MY_ACTIVITY_ID");
            Logger.verboseWithTag("BaseActivity", "onCreate>>>Has savedInstanceState mMyActivityId=" + myActivityId);
        }

        if (null == myActivityId) {
            myActivityId = generateActivityId();
        }
        Logger.verboseWithTag("BaseActivity", "onCreate>>>mMyActivityId=" + myActivityId);

        initContent(savedInstanceState);

        //注册页面退出广播监听
        IntentFilter iFilter = new IntentFilter();
        // The receiver is unregistered and cleared in releaseResources during onDestroy.
        iFilter.addAction("XW_ACTION_CLOSE_ACTIVITY");
        exitReceiver = new ActivityExitReceiver();
        registerReceiver(exitReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * 初始化Activity内容
     *
     * @param savedInstanceState
     */
    public void initContent(Bundle savedInstanceState) {
        // The title bar and container views are used as found without null checks, so the layout
        // must contain both ids.
        outlineView = View.inflate(this, AppResources.LayoutResources.xw_act_outline, null);
        super.setContentView(outlineView);
        //获取视图
        titleBar = (TitleBarView) findViewById(AppResources.IdResources.xw_titlebar);
        titleBar.setTitleBarListener(titleBarListener);
        initTitleBar();
        container = (FrameLayout) findViewById(AppResources.IdResources.xw_container);
        if (defaultBackground != -1) {
            container.setBackgroundResource(defaultBackground);
        }
        boolean isRestoredInstance = false;
        // The tagged fragment is reused from the FragmentManager only when SaveStateManager
        // reports resumed, a saved bundle exists and canSaveState is false. When canSaveState is
        // true, the lookup is skipped because onResume re-adds the fragment from SaveStateManager.
        if (SaveStateManager.getInstance().isResumed() && savedInstanceState != null) {
            if (SaveStateManager.getInstance().canSaveState()) {
                isRestoredInstance = false;
            } else {
                //通过SavedInstanceState恢复Fragment
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRAG_TAG_BODY");
                if (fragment instanceof BaseFragment) {
                    Logger.verboseWithTag("BaseActivity", "init>>>found fragment");
                    bodyFragment = (BaseFragment) fragment;
                    isRestoredInstance = true;
                } else {
                    Logger.warnWithTag("BaseActivity", "init>>>No such fragment");
                    isRestoredInstance = false;
                }
            }
        } else {
            isRestoredInstance = false;
        }

        // When nothing was restored, createFragmentFromIntent is tried first. Otherwise the class
        // name from getFragmentClassName is instantiated with the Intent extras as arguments. A
        // null or empty name leaves bodyFragment null.
        if (!isRestoredInstance) {
            //根据Intent创建并设置Fragment
            BaseFragment fragment = createFragmentFromIntent(getIntent());
            if (null != fragment) {
                bodyFragment = super.addFragment(getContainerId(), fragment, "FRAG_TAG_BODY");
            } else {
                //通过Arguments传递消息参数
                Bundle args = null;
                if (null != getIntent())
                    args = getIntent().getExtras();

                //通过FragmentClassName设置Fragment
                if (getFragmentClassName() != null && !getFragmentClassName().equals("")) {
                    bodyFragment = super.addFragmentByName(getContainerId(), getFragmentClassName(), "FRAG_TAG_BODY", args);
                }
            }
        }

        // Network changes are forwarded to the overridable onNetworkChanged, and the monitor is
        // stopped in releaseResources.
        networkMonitor = new NetworkChangeMonitor(getApplicationContext());
        networkMonitor.setListener(new NetworkChangeMonitor.NetworkChangeListener() {

            @Override
            public void onNetworkChanged(NetworkType currNetwork) {
                Logger.debugWithTag("BaseActivity", "onNetworkChange currNetwork: " + currNetwork);
                BaseActivity.this.onNetworkChanged(currNetwork);
            }
        });
    }

    public void setAllowDoubleBackExit(boolean allowDoubleBackExit) {
        this.allowDoubleBackExit = allowDoubleBackExit;
    }

    /**
     * 初始化TitleBar
     */
    protected void initTitleBar() {
        // A null config hides the bar, which is how subclasses opt out of showing it.
        TitleBarInfo model = getTitleBarConfig();
        if (model == null) {
            titleBar.hide();
        } else {
            //绑定数据
            titleBar.bind(model);
            titleBar.show();
        }
    }

    /**
     * 获取TitleBar显示数据，不显示TitleBar则返回null
     *
     * @return TitleBarInfo
     */
    public TitleBarInfo getTitleBarConfig() {
        // With no primary provider there is no config, so initTitleBar hides the bar.
        OptionProvider op = CommonManager.getInstance().getPrimaryProvider();
        if (null != op) {
            return op.createDefaultTitleBar(this);
        }

        return null;
    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    /**
     * 隐藏TitleBar
     */
    protected void resetTitleBar() {
        if (null != titleBar) {
            titleBar.hide();
        }
    }

    /**
     * 设置Fragment显示的ContainerId
     */
    @Override
    public int getContainerId() {
        return AppResources.IdResources.xw_container;
    }

    /**
     * 根据Intent创建Fragment
     *
     * @param intent
     * @return BaseFragment
     */
    public BaseFragment createFragmentFromIntent(Intent intent) {
        // Returning null sends initContent to the class-name path; subclasses override this to
        // build the body fragment directly.
        return null;
    }

    /**
     * 向主体Fragment发送消息
     *
     * @param message
     */
    public void dispatchFragmentMessage(String message) {
        // The message becomes the body fragment's title; CommonActivity passes its title text
        // through here.
        if (null != bodyFragment)
            bodyFragment.setTitle(message);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // enterPage runs only for the fragment held as bodyFragment; other attached fragments are
        // ignored.
        if (bodyFragment == fragment) {
            bodyFragment.enterPage();
        }
    }

    /**
     * 获取当前Activity中的Fragment
     *
     * @return BaseFragment
     */
    public BaseFragment getBodyFragment() {
        return bodyFragment;
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Called after super.onDestroy. exitReceiver is set to null so a second call does not try
        // to unregister it again.
        if (null != networkMonitor)
            networkMonitor.stop();

        //解注册页面退出广播
        if (null != exitReceiver) {
            this.unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    protected void onNetworkChanged(NetworkType currNetwork) {

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; returning true consumes the press.
        if (bodyFragment != null) {
            if (bodyFragment.handleBack())
                return;
        }

        handleBack();
    }

    public void handleBack() {
        // A non-empty back stack is popped one entry. Leaving the page is considered only when the
        // stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (allowDoubleBackExit) {
                exitOnDoubleBack();
            } else {
                super.onBackPressed();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 两次退出
     */
    private void exitOnDoubleBack() {
        // The timestamp is static, so it is shared across pages, and it starts at 0, so the first
        // press always shows the toast. Example: a press at 10000 ms toasts and stores 10000. A
        // press at 11500 is 1500 ms later, under 3000, so the page calls onBeforeExit and
        // finishes. A press at 14000 instead gives 4000, so it toasts again and stores 14000.
        long currTime = System.currentTimeMillis();
        if (currTime - lastBackPressTime >= 3000L) {
            CustomToast.getInstance().showShort(AppResources.StringRes.exitxw);
            lastBackPressTime = currTime;
        } else {
            onBeforeExit();
            finish();
        }
    }

    /**
     * 退出应用之前的动作,供子类重写使用
     */
    protected void onBeforeExit() {

    }

    protected boolean onTitleBarAction(View v, int actionId) {
        return false;
    }

    protected TitleBarView.OnTitleBarListener titleBarListener = new TitleBarView.OnTitleBarListener() {

        @Override
        public boolean onTitleBarMenuClick(View v, int groupId, Object data,
                                           List<TitleBarItem> items) {
            return false;
        }

        @Override
        public void onTitleBarClick(View v, int actionId, Object data) {
            // Order of handling: the body fragment, then onTitleBarAction, then the back action.
            // The back action goes through onBackPressed, so the fragment's handleBack is asked
            // again.
            BaseFragment fragment = getBodyFragment();
            if (null != fragment) {
                if (fragment.dispatchNavigationClick(v, actionId))
                    return;
            }

            if (onTitleBarAction(v, actionId)) {
                return;
            }

            if (TitleBarItem.ACTION_BACK == actionId) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The fragment stored under this id is removed from the manager and re-added as the body,
        // so it is taken back only once.
        if (SaveStateManager.getInstance().canSaveState()) {
            // 尝试重新获取Activity所持有的Fragment数据
            final BaseFragment fragment = SaveStateManager.getInstance().removeFragment(myActivityId);
            if (null == fragment) {
                Logger.verboseWithTag("BaseActivity", "onResume>>>no fragment for mMyActivityId=" + myActivityId);
            } else {
                Logger.verboseWithTag("BaseActivity", "onResume>>>restore fragment for mMyActivityId=" + myActivityId);
                bodyFragment = super.addFragment(getContainerId(), fragment, "FRAG_TAG_BODY");
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.warnWithTag("BaseActivity", "onSaveInstanceState>>>mMyActivityId=" + myActivityId);

        // The id is saved so the recreated instance reuses the same key.
        if (null != myActivityId) {
            outState.putString("MY_ACTIVITY_ID", myActivityId);
        }

        if (SaveStateManager.getInstance().canSaveState()) {
            // bodyFragment may be null here, and it is stored under this page's id either way.
            SaveStateManager.getInstance().putFragment(myActivityId, bodyFragment);
        }

    }

    /**
     * Used by initContent only when createFragmentFromIntent returns null; null or "" adds no
     * fragment.
     */
    public abstract String getFragmentClassName();
}
