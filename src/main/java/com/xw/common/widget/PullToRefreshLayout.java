/*
 * Stacks a collapsible header text, a list with empty and error pages overlaid in a frame, and a
 * load-more footer, and drives paging through a bound adapter. A downward drag at the top of the
 * list is intercepted and stretches the header. Releasing it past the threshold calls
 * startRefresh, which asks the adapter for the first page. A footer tap or, with autoLoad,
 * scrolling to the end calls loadMore. The adapter answers through onRefreshResult and
 * onLoadMoreResult, which return to idle, and through setStateFlags, which decides whether the
 * footer is attached. A single state field keeps pulling, refreshing and loading apart.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.adapter.ModelListAdapter;
import com.xw.fwcore.view.ViewStateHolder;

import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * bindAdapter后作为Adapter的数据监听：下拉刷新调用Adapter的onRefresh()，加载更多调用onLoadMore()；
 * 刷新结果经onItemsInserted、加载更多结果经onItemsRemoved回到这里，
 * 是否还有下一页经setStateFlags(是否就绪, 是否显示加载更多)设置
 */
public class PullToRefreshLayout extends LinearLayout implements ListChangeListener, ViewStateHolder {

    /**
     * BaseListAdapter中刷新数据的操作标识（其余标识为状态回调，例如请求失败）
     */
    private static final int ACTION_DATA = 0;

    /**
     * Touch handling and loadMore act only from IDLE, while startRefresh refuses only while
     * REFRESHING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING_MORE = 3;

    private TextView headerView;
    private ListView listView;
    private TextView footerView;
    private FrameLayout contentLayout;
    private TextView defaultEmptyView;
    private View emptyView;
    private View errorView;

    private ModelListAdapter<?> adapter;
    private int state = STATE_IDLE;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    /**
     * 滑到底部时是否自动加载更多
     */
    private boolean autoLoad = false;
    private boolean ready = true;
    /**
     * 是否还有下一页（显示加载更多）
     */
    private boolean footerShown = false;

    private final int touchSlop;
    /**
     * Fifty density-independent pixels, e.g. 100px at density 2. It serves as the refreshing
     * header height, the pull distance that triggers a refresh and the footer's minimum height.
     */
    private final int refreshHeight;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (getResources().getDisplayMetrics().density * 50);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // Zero height keeps the header hidden until a pull or a refresh sets it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        contentLayout = new FrameLayout(context);
        // The empty and error views are later added to this frame above the list, so making one
        // visible covers the rows.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = new ListView(context);
        contentLayout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(refreshHeight);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        defaultEmptyView = new TextView(context);
        defaultEmptyView.setGravity(Gravity.CENTER);
        defaultEmptyView.setText("暂无数据");
        setViewEmpty(defaultEmptyView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer when attached, e.g. first 5 plus visible 6
                // reaches a total of 11 and triggers. onScroll fires repeatedly, but loadMore
                // ignores calls unless idle.
                if (autoLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    /**
     * 绑定Adapter并注册为其数据监听
     *
     * @param autoLoad 滑到底部时是否自动加载更多
     */
    public void bindAdapter(ModelListAdapter<?> adapter, boolean autoLoad) {
        this.adapter = adapter;
        this.autoLoad = autoLoad;
        // Registering as listener routes the adapter's results into onRefreshResult,
        // onLoadMoreResult and setStateFlags. Until an adapter is bound, startRefresh and loadMore
        // return at once.
        adapter.setDataListener(this);
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 设置是否允许下拉刷新、上拉加载更多
     */
    public void setPullEnabled(boolean pullDown, boolean pullUp) {
        this.pullDownEnabled = pullDown;
        this.pullUpEnabled = pullUp;
        updateFooter();
    }

    public void setViewEmpty(int layoutRes) {
        setViewEmpty(LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false));
    }

    public void setViewEmpty(View view) {
        emptyView = replaceStateView(emptyView, view);
    }

    public void setViewError(int layoutRes) {
        errorView = replaceStateView(errorView, LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false));
        // 点击错误页重新加载
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
    }

    /**
     * 设置默认空页面的图片
     */
    public void setImageOfEmtpyView(int drawableRes) {
        defaultEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    /**
     * 设置默认空页面的文字
     */
    public void setTextOfEmtpyView(int stringRes) {
        defaultEmptyView.setText(stringRes);
    }

    private View replaceStateView(View old, View view) {
        if (old != null) {
            contentLayout.removeView(old);
        }
        // A view that already has a parent is not added again, only hidden. Every new state view
        // starts hidden until showStateView selects it.
        if (view.getParent() == null) {
            contentLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(GONE);
        return view;
    }

    /**
     * 显示刷新状态并通知Adapter刷新第一页
     */
    public void startRefresh() {
        // A second call while refreshing is dropped, so the adapter never gets two overlapping
        // first-page requests from here.
        if (adapter == null || state == STATE_REFRESHING) {
            return;
        }
        state = STATE_REFRESHING;
        setHeaderHeight(refreshHeight);
        headerView.setText("正在刷新...");
        // Hides both state pages so the list shows under the refreshing header while the request
        // runs.
        showStateView(null);
        adapter.onRefresh();
    }

    /**
     * 通知Adapter加载下一页
     */
    private void loadMore() {
        // Loads only from idle with the footer both allowed and shown, so a running refresh, pull
        // or earlier load blocks it.
        if (adapter == null || state != STATE_IDLE || !footerShown || !pullUpEnabled) {
            return;
        }
        state = STATE_LOADING_MORE;
        footerView.setText("正在加载...");
        adapter.onLoadMore();
    }

    @Override
    public void onRefreshResult(int actionId, int count, List items) {
        // 刷新结束
        finishLoading();
        if (adapter.getCount() == 0) {
            // With no rows, a data result shows the empty page. Any other action id shows the
            // error page when one is set, and otherwise the empty page. For example, action 0 with
            // zero items shows the empty page.
            showStateView(actionId == ACTION_DATA || errorView == null ? emptyView : errorView);
        } else {
            // With rows present both pages are hidden, so whatever rows the adapter still holds
            // stay visible.
            showStateView(null);
        }
    }

    @Override
    public void onLoadMoreResult(int actionId, int count, List items) {
        // 加载更多结束
        finishLoading();
    }

    private void finishLoading() {
        state = STATE_IDLE;
        setHeaderHeight(0);
        // Re-running updateFooter also resets the footer text that loadMore switched to the
        // loading message.
        updateFooter();
    }

    private void showStateView(View view) {
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        if (errorView != null) {
            errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        }
    }

    private void updateFooter() {
        boolean show = footerShown && pullUpEnabled;
        if (show && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        } else if (!show && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        footerView.setText(autoLoad ? "正在加载..." : "加载更多");
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        // Negative heights from an upward drag are clamped to zero.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private boolean isListAtTop() {
        if (listView.getChildCount() == 0) {
            return true;
        }
        // An empty list counts as being at the top, so it can still be pulled. Otherwise the first
        // adapter row must be visible and not scrolled above the top padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, loading or already pulling, the list receives every event untouched.
        if (!pullDownEnabled || state != STATE_IDLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop with the list at the top is taken
                // over. After this returns true, the rest of the gesture arrives in onTouchEvent.
                if (ev.getY() - downY > touchSlop && isListAtTop()) {
                    state = STATE_PULLING;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULLING) {
            return super.onTouchEvent(ev);
        }
        // The header follows half the finger distance. For example, a 240px drag gives 120px,
        // which passes the 100px threshold at density 2.
        int height = (int) ((ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                headerView.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state = STATE_IDLE;
                // A cancel never refreshes, even past the threshold. A release short of it just
                // collapses the header.
                if (height >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return true;
    }

    @Override
    public void setStateFlags(boolean isReady, boolean isFooterShown) {
        this.ready = isReady;
        // The footer flag decides whether updateFooter attaches the load-more footer. The ready
        // flag is only stored and returned by isReady.
        this.footerShown = isFooterShown;
        updateFooter();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * 是否显示加载更多（还有下一页）
     */
    @Override
    public boolean isShown() {
        return footerShown;
    }
}
