/*
 * Base for content fragments. It handles title bar syncing, a loading dialog, page statistics and
 * result forwarding for nested fragments. enterPage marks the page as in front and refreshes the
 * title bar. The first refresh asks the subclass for a TitleBarInfo through createTitleBarInfo and
 * keeps it. Later refreshes reuse it and push it to the host BaseActivity's TitleBarView only when
 * it is a different object from the last one applied there. Title bar calls do nothing when the
 * host is not a BaseActivity. Each instance observes the user model and listens for a finish-all
 * broadcast from onCreate until onDestroy. The root view is built once and reused on later view
 * creations.
 */
package com.xw.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Logger;
import com.xw.common.SaveStateManager;
import com.xw.common.activity.BaseActivity;
import com.xw.common.config.FragmentNamer;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.Observer;
import com.xw.common.util.StatusBarUtils;
import com.xw.base.view.TitleBarView;
import com.xw.common.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 内容提供Fragment基类<br>
 * <p>
 * 1,事件统计（页面事件、按钮事件、列表项事件、提交事件）<br>
 * 2,Loading逻辑<br>
 * 3,Progress逻辑<br>
 * 4,统一请求回调方式和设计<br>
 */
public abstract class BaseFragment extends PlainFragment implements Observer {

    /**
     * 页面名称解析器
     */
    private static FragmentNamer pageNameResolver = null;

    /**
     * Static, so one resolver serves every instance. It is consulted only when getPageName returns
     * null.
     */
    public static void setPageNameResolver(FragmentNamer resolver) {
        pageNameResolver = resolver;
    }

    /**
     * Holds the view from the first createView call. The same View is returned on every later
     * onCreateView while this instance lives.
     */
    private View rootView;
    /**
     * Loading框
     */
    protected LoadingDialog loadingDialog;

    /**
     * 系统导航条信息
     */
    private TitleBarInfo titleBarInfo;
    /**
     * 完全销毁消息接收器
     */
    private FinishAllReceiver finishReceiver;
    /**
     * 标题
     */
    private String titleText;

    /**
     * 前台状态
     */
    private boolean pageEntered = false;


    /**
     * When the fragment re-attaches after it was entered, its title bar is shown again on the new
     * host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pageEntered) {
            refreshTitleBarIfAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册用户登录事件
        CommonManager.getInstance().getUserModel().registerObserver(this);
        // 注册页面完全销毁事件
        if (finishReceiver == null) {
            finishReceiver = new FinishAllReceiver();
            // The null check keeps the receiver from being registered twice on the Activity.
            // onDestroy unregisters it and clears the field.
            getActivity().registerReceiver(finishReceiver, finishReceiver.filter);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView so a restored page can redraw its title bar before the caller
        // enters it again.
        outState.putBoolean("KEY_IsThePageEnter", pageEntered);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the Activity it was registered on, and dismisses any loading dialog,
        // before the framework tears the fragment down.
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        hideLoading();

        super.onDestroy();
        //注销用户登录事件
        CommonManager.getInstance().getUserModel().unregisterObserver(this);
    }


    /**
     * 获取该Fragment所绑定的Activity中的Intent实例
     * <p>
     * 若Activity为null则返回null
     *
     * @return Activity中的Intent实例
     */
    public Intent getActivityIntent() {
        // Null while the fragment is detached, which makes getIntentBundle null too.
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    /**
     * 获取Activity传入的{@link Bundle}实例
     *
     * @return Bundle实例
     */
    public Bundle getIntentBundle() {
        Intent intent = getActivityIntent();
        // Null when there is no Intent or when the Intent has no bundle under
        // commonActivityBundleKey.
        return intent != null ? intent.getBundleExtra(CommonConstants.commonActivityBundleKey) : null;
    }

    /**
     * 创建导航条信息
     *
     * @return 导航条信息
     */
    public TitleBarInfo createTitleBarInfo() {
        // Null means no title bar info. Because the cached value stays null, every refresh calls
        // this again.
        return null;
    }

    /**
     * 获取标题栏
     *
     * @return 标题栏
     */
    public TitleBarView getTitleBar() {
        // Only a BaseActivity host exposes a TitleBarView. For any other host this returns null,
        // and every title bar method here does nothing.
        TitleBarView titleBar = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            titleBar = ((BaseActivity) activity).getTitleBar();
        }
        return titleBar;
    }

    /**
     * 设置标题栏文字
     */
    public void applyTitle(String text) {
        TitleBarView titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    /**
     * 动态改变标题
     */
    public void updateTitle(String text) {
        // Before the page is entered, or before info exists, the text is only kept in titleText.
        // refreshTitleBarIfAttached applies it later through getTitle.
        if (isPageEntered() && titleBarInfo != null) {
            applyTitle(text);
        }
    }

    protected void applyTitleBarInfo(TitleBarInfo titleBarInfo) {
        if (titleBarInfo != null) {
            TitleBarView titleBar = getTitleBar();
            if (titleBar != null) {
                // The view takes the new info and is then forced to redraw, so the two steps
                // always run as a pair.
                titleBar.update(titleBarInfo);
                refreshTitleBar();
            }
        }
    }

    /**
     * 是否需要刷新标题栏
     */
    public boolean isTitleBarInfoChanged(TitleBarInfo titleBarInfo, TitleBarInfo recentUpdatedInfo) {

        // 默认不刷新
        boolean isNeedRefresh = false;

        // TitleBar信息从null到非null。或从非null到null变化时，进行刷新
        if (titleBarInfo != recentUpdatedInfo) {
            // Compares references only. Passing the same instance that was applied last counts as
            // unchanged, even if its fields were edited since.
            isNeedRefresh = true;
        }

        return isNeedRefresh;
    }

    /**
     * 当依附于窗口时，刷新TitleBar
     */
    protected void refreshTitleBarIfAttached() {
        // Does nothing without a TitleBarView, so a title set while detached waits for the next
        // refresh.
        TitleBarView titleBar = getTitleBar();
        if (titleBar != null) {
            // The first refresh asks the subclass for its info. Later refreshes reuse that info
            // and only re-apply the stored title when one has been set.
            if (titleBarInfo == null) {
                titleBarInfo = createTitleBarInfo();
            } else if (getTitle() != null) {
                titleBarInfo.title(getTitle());
            }

            // 取得最近一次的更新对象
            TitleBarInfo recentUpdatedInfo = titleBar.getRecentUpdatedInfo();
            // 与当前将要设置的对象进行比较判断是否需要刷新标题

            if (isTitleBarInfoChanged(titleBarInfo, recentUpdatedInfo)) {
                applyTitleBarInfo(titleBarInfo);
            } else {
                // Reached when this fragment's info object is already the last one applied to the
                // bar.
                Logger.warnWithTag("BaseFragment", "refreshTitleBarIfAttached>>>isNeedRefreshTitleBar false");
            }

        }

    }

    public TitleBarInfo getTitleBarInfo() {
        return titleBarInfo;
    }

    /**
     * 刷新缓存的最近一次更新过的TitleBar，强制执行refresh操作<li>
     * <p/>
     * 通常来说，外部不需要直接调用
     */
    protected void refreshTitleBar() {
        TitleBarView titleBar = getTitleBar();
        if (titleBar != null) {

            // Redraws whatever the bar last received; the fragment's cached info is not re-sent.
            titleBar.refresh();
        }

    }

    /**
     * 重置导航条消息处理器
     */
    protected void resetTitleBar() {
        TitleBarView titleBar = getTitleBar();
        if (titleBar != null) {
            // Clears the bar first, then a page that has info pushes it again. After the reset the
            // bar's recent info is whatever reset leaves there, so the identity check decides
            // whether the push happens.
            titleBar.reset();
            // 有导航条信息的页面重新显示自己的TitleBar
            if (titleBarInfo != null) {
                refreshTitleBarIfAttached();
            }
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved entered flag is trusted only when SaveStateManager reports a resume and there
        // is saved state. On a first creation pageEntered keeps its current value.
        if (SaveStateManager.getInstance().isResumed() && savedInstanceState != null) {
            pageEntered = savedInstanceState.getBoolean("KEY_IsThePageEnter");
            Logger.verboseWithTag("BaseFragment", "onCreateView>>>mIsThePageEnter=" + pageEntered);
            if (pageEntered) {
                refreshTitleBarIfAttached();
            }
        }

        // A reused view may still sit in the previous container. It is detached there because a
        // View with a parent cannot be added to another one.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
            if (rootView != null) {
                // A clickable root consumes touches, so they do not reach fragments stacked below
                // this one.
                rootView.setClickable(true);
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        StatusBarUtils.setLightStatusBar(getActivity());
        // setFitsSystemWindows is only called on API 14 and above, and only when a view was
        // created.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(true);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This base always passes null as data. Subclasses override onViewReady and cannot
        // override onViewCreated, which is final.
        onViewReady(view, savedInstanceState, null);
    }

    /**
     * 在此方法中进行view无关的初始化操作（例如：资源加载等）
     *
     * @param view               fragment的视图
     * @param savedInstanceState 状态恢复信息
     * @param data               当前页面所需要的数据
     */
    public void onViewReady(View view, Bundle savedInstanceState, Object data) {

    }

    /**
     * 创建Fragment的视图<br>
     * <p>
     * 注意：<br>
     * 此Fragment的实例在不销毁的前提下，视图仅初始化一次，即多次调用该方法返回的视图也是同一个View对象
     *
     * @return Fragment的视图
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 返回当前页面（或者进入上一页）
     */
    public boolean handleBack() {
        // Hides the keyboard for the root view and returns false, which reports the back event as
        // not consumed.
        InputUtils.hideSoftInput(getActivity(), rootView);
        return false;
    }

    public void finishPage() {
        // Closes just this page through the host's onBackPressed.
        finishOrBack(false);
    }

    public void finishOrBack(boolean closeAll) {
        if (getActivity() instanceof BaseActivity) {
            // true calls the host's handleBack and false its onBackPressed. Nothing happens when
            // the host is not a BaseActivity.
            if (closeAll) {
                ((BaseActivity) getActivity()).handleBack();
            } else {
                ((BaseActivity) getActivity()).onBackPressed();
            }
        }
    }

    /**
     * 分发导航条按钮事件，仅在已进入页面时处理
     *
     * @return 是否处理了
     */
    public final boolean dispatchNavigationClick(View v, int itemId) {
        boolean isIntercepted = false;
        // Clicks reaching a page that has not been entered are ignored and reported as not
        // intercepted.
        if (isPageEntered()) {
            Logger.debugWithTag("BaseFragment", "postOnNavigationButtonClick>>>" + this);
            // 分发导航条按钮事件
            isIntercepted = onNavigationClick(v, itemId);
        }

        return isIntercepted;
    }

    /**
     * 处理导航条按钮事件
     *
     * @param v      点击的View
     * @param itemId 点击的按钮的id
     * @return 是否处理了
     */
    protected boolean onNavigationClick(View v, int itemId) {
        return false;
    }


    /**
     * 进入页面，进入页面后调整导航条信息
     */
    public void enterPage() {
        // The flag is set before the refresh so that later updateTitle and dispatchNavigationClick
        // calls take effect.
        pageEntered = true;
        refreshTitleBarIfAttached();
    }

    /**
     * 是否已经进入页面
     *
     * @return true/false是否进入了页面
     */
    public boolean isPageEntered() {
        return pageEntered;
    }


    public void setTitleRes(int resId) {
        // getString needs an attached Activity; while detached the call is silently ignored.
        if (getActivity() != null) {
            setTitle(getString(resId));
        }
    }

    public void setTitle(String title) {
        // Stores the text first so a refresh that happens later can still apply it.
        titleText = title;
        updateTitle(titleText);
    }

    public String getTitle() {
        return titleText;
    }


    protected void showLoading() {
        // Created lazily with the Activity current at the first call. Shown only while the
        // fragment is added and the dialog is not already visible, so repeated calls do not stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }


        if (isAdded() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Safe to call repeatedly or before showLoading, because it acts only on a showing dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private final class FinishAllReceiver extends BroadcastReceiver {
        IntentFilter filter = new IntentFilter("com.xw.ACTION_FINISH_ALL_ACTIVITIES");

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits delivery to this action; the check guards
            // onFinishAllActivities against any other Intent.
            if ("com.xw.ACTION_FINISH_ALL_ACTIVITIES".equals(action)) {
                onFinishAllActivities();
            }

        }
    }

    /**
     * 解决嵌套fragment接收不到onActivityResult的回调
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested fragment starts the request through its parent so the result returns to the
        // parent's onActivityResult. There it is forwarded to the children below.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            parentFragment.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 调用子fragment的onActivityResult回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to every child fragment in the child manager, passing the request
        // code unchanged.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            for (Fragment fragment : childFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page in the statistics manager and in statistics channel 2. A null name skips
        // both.
        String actlPageTag = resolvePageName();
        if (actlPageTag != null) {
            CommonManager.getInstance().getStatisticsManager().onPageEnd(getActivity(), actlPageTag);
            CommonManager.getInstance().getStatisticsChannel(2).onPageEnd(getActivity(), actlPageTag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String actlPageTag = resolvePageName();
        // Mirrors onPause: the page starts in both recorders under the same resolved name.
        if (actlPageTag != null) {
            CommonManager.getInstance().getStatisticsManager().onPageStart(getActivity(), actlPageTag);
            CommonManager.getInstance().getStatisticsChannel(2).onPageStart(getActivity(), actlPageTag);
        }
    }

    /**
     * 页面名称
     */
    private String resolvePageName() {
        // A name from the subclass wins. Otherwise the shared resolver maps the runtime class. A
        // null result turns off statistics for this page.
        String pageTag = getPageName();
        if (pageTag == null && pageNameResolver != null) {
            pageTag = pageNameResolver.getFragmentTag(getClass());
        }
        return pageTag;
    }

    protected String getPageName() {
        return null;
    }

}
