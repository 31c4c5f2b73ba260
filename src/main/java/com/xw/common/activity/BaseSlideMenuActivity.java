/*
 * Notification-bar page laid out inside a DrawerLayout with left and right drawers. initContent
 * replaces the inherited version without calling it. So it repeats the title bar, container,
 * body-fragment and network-monitor setup on the slide layout, and it creates the notification bar
 * itself. Both drawers start locked closed until setDrawerLockState opens them. While a drawer
 * slides, the main content moves sideways by the same distance. Drawer events are then forwarded
 * to drawerListener when it is set.
 */
package com.xw.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.xw.base.util.Logger;
import com.xw.base.network.NetworkChangeMonitor;
import com.xw.base.network.NetworkType;
import com.xw.common.AppResources;
import com.xw.common.SaveStateManager;
import com.xw.common.fragment.BaseFragment;
import com.xw.base.view.TitleBarView;

/**
 * 菜单Activity基类（带TitleBar）
 * 包含两次回退退出功能
 */
public class BaseSlideMenuActivity extends NotificationBarActivity {

    //左右菜单
    private DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerListener;

    /**
     * The content comes from the slide layout rather than the outline layout. initNotificationView
     * is called here directly because the inherited initContent that would call it is skipped, and
     * it needs the wrap container from this layout.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        //获取内容以及消息条
        super.setContentView(AppResources.LayoutResources.xw_act_base_slide);
        //初始化消息条
        super.initNotificationView();

        //获取视图
        titleBar = (TitleBarView) findViewById(AppResources.IdResources.xw_titlebar);
        titleBar.setTitleBarListener(titleBarListener);
        initTitleBar();
        drawerLayout = (DrawerLayout) findViewById(AppResources.IdResources.id_drawerLayout);
        // The drawer must be looked up before setupDrawerListener, which uses it without a null
        // check.
        setupDrawerListener();
        container = (FrameLayout) findViewById(AppResources.IdResources.xw_container);
        if (defaultBackground != -1) {
            container.setBackgroundResource(defaultBackground);
        }
        boolean isRestoredInstance = false;
        // Same restore rule as the base page: the tagged fragment is reused only when the page was
        // resumed, a bundle was saved and SaveStateManager cannot save state.
        if (SaveStateManager.getInstance().isResumed() && savedInstanceState != null) {
            if (SaveStateManager.getInstance().canSaveState()) {
                isRestoredInstance = false;
            } else {
                //通过SavedInstanceState恢复Fragment
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRAG_TAG_BODY");
                if (fragment instanceof BaseFragment) {
                    Logger.verboseWithTag("NotificationBarActivity", "init>>>found fragment");
                    bodyFragment = (BaseFragment) fragment;
                    isRestoredInstance = true;
                } else {
                    Logger.warnWithTag("NotificationBarActivity", "init>>>No such fragment");
                    isRestoredInstance = false;
                }
            }
        } else {
            isRestoredInstance = false;
        }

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

        networkMonitor = new NetworkChangeMonitor(getApplicationContext());
        networkMonitor.setListener(new NetworkChangeMonitor.NetworkChangeListener() {

            @Override
            public void onNetworkChanged(NetworkType currNetwork) {
                Logger.debugWithTag("NotificationBarActivity", "onNetworkChange currNetwork: " + currNetwork);
                BaseSlideMenuActivity.this.onNetworkChanged(currNetwork);
            }
        });
    }

    /**
     * true unlocks a side for swiping and false locks it closed, each side independently. Nothing
     * happens if the layout has no drawer.
     */
    public void setDrawerLockState(boolean left, boolean right) {
        if (null != drawerLayout) {
            if (left) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            }
            if (right) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        }
    }

    private void setupDrawerListener() {
        // Both sides start locked, so a subclass must call setDrawerLockState to let users open a
        // drawer.
        setDrawerLockState(false, false);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int status) {
                if (drawerListener != null)
                    drawerListener.onDrawerStateChanged(status);
            }

            @Override
            public void onDrawerSlide(View drawerView, float percent) {
                // Child 0 is taken as the main content, so the drawers must come after it in the
                // layout.
                View mContent = drawerLayout.getChildAt(0);
                // 设置主页面的属性
                float mScale = 1f - percent;
                float rightScale = 0.8f + 0.2f * mScale;
                // The drawer's tag decides the side: "LEFT" is the left drawer and any other tag
                // is the right one. The tag must be non-null because equals is called on it.
                if (drawerView.getTag().equals("LEFT")) {
                    // 1 - mScale equals percent. Example: with a 600 px drawer at percent 0.25,
                    // the content moves 150 px right for the left drawer, or -150 px for the right
                    // drawer in the branch below.
                    ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth()
                            * (1 - mScale));
                    ViewHelper.setPivotX(mContent, 0.0f);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                } else {
                    ViewHelper.setTranslationX(mContent, percent * -drawerView.getMeasuredWidth());
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                }

                if (drawerListener != null)
                    drawerListener.onDrawerSlide(drawerView, percent);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerListener != null)
                    drawerListener.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerListener != null)
                    drawerListener.onDrawerClosed(drawerView);
            }
        });
    }

    @Override
    public String getFragmentClassName() {
        // null means no fragment comes from a class name; subclasses supply the body through
        // createFragmentFromIntent or override this.
        return null;
    }
}
