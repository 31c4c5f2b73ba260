/*
 * Shows a pull-to-refresh list of bulletins of one message type, loaded through
 * `BulletinController`. `newInstance` stores the type in the arguments, and `onCreate` reads it
 * back. `createContentView` builds the list and its adapter, and `onViewInitialized` starts the
 * first refresh. The adapter's refresh and load-more hooks ask the controller for bulletins. The
 * results come back through `onLoadBean`, and failures through `onLoad`.
 */
package com.xw.zeno.view.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.BulletinController;
import com.xw.zeno.g.message.MessageListFiller;
import com.xw.zeno.protocol.ApiAction;

/*
 * #Description: 公告列表
 */
public class BulletinListFragment extends BaseViewFragment {
    @InjectView(id = R.id.mlistView)
    private PullToRefreshLayout listLayout;

    private BulletinListAdapter adapter;
    private FragmentActivity activity;

    /**
     * Never changed in this class, so every request passes -1.
     */
    private int readFilter = -1;
    /**
     * Holds -1 until `onCreate` replaces it with the type from the arguments.
     */
    private int messageType = -1;

    @Override
    protected void registerActions() {
        // Subscribes this fragment to the bulletin-list action, so its results reach `onLoadBean`
        // and `onLoad`.
        super.registerControllerAction(BulletinController.getInstance(), ApiAction.Bulletin_List);
    }

    /**
     * The fragment must be created here. `onCreate` reads `getArguments()` without a null check.
     */
    public static BulletinListFragment newInstance(int messageType) {
        BulletinListFragment fragment = new BulletinListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewInitialized(View view, Bundle arg1, Object instance) {
        // The content shows before the first refresh starts.
        super.showContent();
        listLayout.startRefresh();
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo apiInfo, IDataFillable filler, Bundle bundle) {
        // Only the bulletin-list action binds data. Its filler is cast to `ListDataBean`.
        if (ApiAction.Bulletin_List.equals(apiInfo)) {
            adapter.bindResult((ListDataBean) filler);
            super.showContent();
            super.hideLoading();
        }
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo apiInfo, ModelOperationBean operationInfo, Bundle bundle) {
        // Handles any action with no check on `apiInfo`. It shows the error, then passes the
        // operation status to the adapter.
        showError(operationInfo);
        super.showContent();
        adapter.bindStatus(operationInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        messageType = getArguments().getInt("message_type");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup menu, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.zeno_frag_message_list, null);
        // The order matters here. Injection in `initView` must fill `listLayout` before `initList`
        // and `setItemClickListener` use it.
        initView(contentView);
        initList();
        setItemClickListener();

        return contentView;
    }

    private void initView(View contentView) {
        ViewInjector.inject(this, contentView);
    }

    private void initList() {
        listLayout.setPullEnabled(true, true);
        listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_message_empty);
        listLayout.setTextOfEmtpyView(R.string.xwm_bulletin_text_empty);
        adapter = new BulletinListAdapter(getActivity(), R.layout.zeno_layout_message_list_item);
        listLayout.bindAdapter(adapter, true);
    }

    private void setItemClickListener() {
        listLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any loading indicator left showing when the fragment leaves the foreground.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class BulletinListAdapter extends ModelListAdapter<MessageListFiller> {

        public BulletinListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            BulletinController.getInstance().loadBulletins(readFilter, messageType);
        }

        @Override
        public void onLoadMore() {
            // Asks for more only when at least one bulletin is already listed, so an empty list
            // never requests a next page.
            if (getCount() > 0) {
                BulletinController.getInstance().loadMoreBulletins(readFilter, messageType);
            }
        }

        @Override
        public void convert(ViewHolder holder, MessageListFiller item) {
            TextView timeView = holder.findView(R.id.tv_message_item_time);
            TextView titleView = holder.findView(R.id.tv_message_item_title);
            TextView contentView = holder.findView(R.id.tv_message_item_content);
            if (item != null) {
                // The send time is shown in relative form, including seconds.
                timeView.setText(FormatUtils.formatRelativeTimeWithSeconds(activity, item.getSendTime()));
                titleView.setText(item.getSubject());
                // The content row's visibility is set in both branches. A recycled row then never
                // keeps text or visibility from an earlier item. A null item leaves the row
                // untouched.
                if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(item.getContent());
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }
}
