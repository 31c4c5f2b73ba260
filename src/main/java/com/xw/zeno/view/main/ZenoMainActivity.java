/*
 * Sets up the bottom-tab main screen on top of BaseTabMainActivity. It supplies the tab icons,
 * titles and fragments, and sends a tab click either to login or to the publish screen, depending
 * on the user session. After onCreate, a one-shot idle handler paints the system status bar
 * background with the title bar drawable. It then repaints it on every later layout of the decor
 * view.
 */
package com.xw.zeno.view.main;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.widget.TabItemView;
import com.xw.common.widget.TabBar.OnTabSelectedListener;
import com.xw.zeno.R;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.controller.UserNavigator;

/**
 * 项目主模块 底部Tab
 */

public class ZenoMainActivity extends BaseTabMainActivity {
    private View statusBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false from queueIdle removes this handler after its first run, so setup
        // happens once, after the messages queued during creation have been handled.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (selectTabFromIntent()) {
                    initViews();
                    // The listener calls initViews again on each decor relayout; the view lookup
                    // is cached, so each call only resets the background.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            initViews();
                        }
                    });
                }
                return false;
            }
        });

    }

    // 系统状态栏背景视图设置为标题栏背景
    private void initViews() {
        // The status bar view is looked up by the framework id name; while the lookup finds
        // nothing, the field stays null and later calls try again.
        if (statusBarView == null) {
            int id = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(id);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.drawable.zeno_main_title_bg);
        }
    }

    /**
     * Subclass hook; a true result here turns on the status bar setup in onCreate.
     */
    protected boolean selectTabFromIntent() {
        return true;
    }

    @Override
    protected void generateActivityId() {
        currentTab = -1;
    }

    @Override
    protected void releaseResources() {
        // On each tab selection, the fragment at that tab index gets onResume called by hand, but
        // only when it is already added; the switch has only a default branch, so nothing else
        // happens.
        tabContainer.setOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabItemView tabItem) {
                int tabIndex = tabItem.getIndex();
                if (tabFragments.get(tabIndex).isAdded()) {
                    tabFragments.get(tabIndex).onResume();
                }
                switch (tabIndex) {
                    default:
                        return;
                }
            }
        });
    }

    /**
     * 获取tab正常icon
     */
    @Override
    protected int[] getTabNormalIcons() {
        return new int[]{R.drawable.zeno_ic_tab_main_normal, R.drawable.zeno_ic_tab_publish_normal, R.drawable.zeno_ic_tab_mine_normal};
    }

    /**
     * 获取tab选中icon
     */
    @Override
    protected int[] getTabSelectedIcons() {
        // Read by index together with the normal icons and getTabTitles; the middle tab uses the
        // same normal drawable in both states.
        return new int[]{R.drawable.zeno_ic_tab_main_check, R.drawable.zeno_ic_tab_publish_normal, R.drawable.zeno_ic_tab_mine_check};
    }

    /**
     * 获取tab文字
     */
    @Override
    protected String[] getTabTitles() {
        return new String[]{"首页", "发布", "我的"};
    }

    @Override
    protected BaseMainTabFragment[] createTabFragments() {
        return new BaseMainTabFragment[]{MainFragment.newInstance(), MineFragment.newInstance()};
    }

    /**
     * 跳转信息发布界面
     */
    @Override
    protected void onTabClicked() {
        Logger.error("onButtonClick==========");
        // Users who are not logged in are sent to login; logged-in users need the permission key
        // "10000101" in their session map to open publishing with argument 0, otherwise a short
        // toast is shown.
        if (!UserNavigator.getInstance().getUserSession().isLogin()) {
            UserNavigator.getInstance().openLogin(this);
        } else {
            if (UserNavigator.getInstance().getUserSession().getPermissions().containsKey("10000101")) {
                PublishNavigator.getInstance().openInformationPublish(this, 0);
            } else {
                CustomToast.getInstance().showShort("您暂无创建权限");
            }
        }
    }
}
