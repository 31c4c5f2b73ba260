/*
 * Walks a PullToRefreshLayout bound to a ModelListAdapter through successive refresh cycles and
 * checks which state view is visible at each step. RowAdapter records every refresh and load-more
 * request in calls, showing when a tap or startRefresh asked for data. Results go in through
 * bindResult, as pages built by page, or through bindStatus for a failure. The main looper is
 * drained after each push before the views are checked.
 */
package com.xw.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list shows loading, empty, error and loaded states as its adapter's data changes, as the list screens bind it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    static {
        AppDriver.server();
    }

    static class Row implements IDataFillable {
        final String name;
        Row(String name) { this.name = name; }
        /**
         * Rows are built directly by the test, so filling one from a protocol bean is never
         * needed.
         */
        @Override public boolean fillDataWithBean(IProtocolBean bean) { return false; }
    }

    final List<String> calls = new ArrayList<>();

    class RowAdapter extends ModelListAdapter<Row> {
        RowAdapter(Activity a) { super(a, android.R.layout.simple_list_item_1); }
        @Override public void onRefresh() { calls.add("refresh"); }
        @Override public void onLoadMore() { calls.add("more"); }
        @Override public void convert(ViewHolder holder, Row item) { holder.setText(android.R.id.text1, item.name); }
    }

    /**
     * The bean's name carries the operation, refresh or load-more, and hasMore decides whether a
     * load-more footer is offered.
     */
    static ListDataBean<Row> page(String op, boolean hasMore, Row... rows) {
        ListDataBean<Row> bean = new ListDataBean<>();
        bean.setName(op);
        bean.setHasMore(hasMore);
        bean.setItems(new ArrayList<>(Arrays.asList(rows)));
        return bean;
    }

    @Test
    public void showsLoadingEmptyErrorAndLoadedStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        activity.setContentView(layout);
        layout.setViewEmpty(R.layout.zeno_layout_datanull);
        layout.setViewError(R.layout.zeno_layout_error);
        RowAdapter adapter = new RowAdapter(activity);
        layout.bindAdapter(adapter, false);
        // The empty and error views are found once by their text, and later checks look at the
        // visibility of each text's parent.
        View empty = AppDriver.findText(layout, "暂无数据");
        View error = AppDriver.findText(layout, "加载失败");

        layout.startRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
        TextView header = AppDriver.findText(layout, "正在刷新");
        // A positive header height means the refreshing header is showing.
        assertTrue(header.getLayoutParams().height > 0);
        assertEquals(View.GONE, ((View) empty.getParent()).getVisibility());

        // an empty first page: the empty view
        adapter.bindResult(page(" IModelOperation#LIST_REFRESH", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
        // An empty refresh page collapses the header back to zero height.
        assertEquals(0, header.getLayoutParams().height);

        // a failed request: the error view; tapping it refreshes again
        layout.startRefresh();
        adapter.bindStatus(new ModelOperationBean(1, "网络错误"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) empty.getParent()).getVisibility());
        ((View) error.getParent()).performClick();
        // Two entries come from the two startRefresh calls, and the third from tapping the error
        // view.
        assertEquals(Arrays.asList("refresh", "refresh", "refresh"), calls);

        // a loaded page with more to come: rows and a "load more" footer that asks for the next page
        adapter.bindResult(page(" IModelOperation#LIST_REFRESH", true, new Row("甲"), new Row("乙")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        assertEquals(2, adapter.getCount());
        // Two rows with hasMore true give two adapter items and exactly one footer.
        assertEquals(1, layout.getListView().getFooterViewsCount());
        TextView footer = AppDriver.findText(layout, "加载更多");
        footer.performClick();
        assertEquals("more", calls.get(calls.size() - 1));
        adapter.bindResult(page("IModelOperation#LIST_LOADMORE", false, new Row("丙")));
        shadowOf(Looper.getMainLooper()).idle();
        // The load-more page is appended after the two existing rows rather than replacing them,
        // and its hasMore false removes the footer.
        assertEquals(3, adapter.getCount());
        assertEquals("丙", adapter.getItem(2).name);
        assertEquals(0, layout.getListView().getFooterViewsCount());
    }
}
