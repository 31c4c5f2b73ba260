/*
 * Shows a pull-to-refresh list of messages of one type, which newInstance puts in the fragment
 * arguments and onCreate reads back. createContentView injects the list view and creates
 * MessageAdapter. The adapter's onRefresh and onLoadMore send readFilter and messageType to
 * MessageController. Results return through the Message_List action registered in registerActions:
 * onLoadBean binds the returned list to the adapter, and onLoad shows the operation as an error
 * and passes its status to the adapter. convert fills each row with time, subject and optional
 * content.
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
import com.xw.zeno.controller.MessageController;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.g.message.MessageListFiller;
import com.xw.zeno.protocol.ApiAction;

/**
 * @ClassName: MessageListFragment
 * @Description: 消息列表页面
 */
public class MessageListFragment extends BaseViewFragment{


    /**
     * Cached in onCreate; convert passes it to the relative-time formatter.
     */
    private FragmentActivity activity;
    /**
     * Created in initViews, so it stays null until createContentView has run, and onLoadBean and
     * onLoad both dereference it.
     */
    private MessageAdapter adapter;
    /**
     * 目标ID
     */
    private int readFilter= -1;
    /**
     * 消息类型
     */
    private int messageType= -1;

    /**
     * Registers MessageController for the Message_List action, the same action onLoadBean checks
     * before binding a result.
     */
    @Override
    protected void registerActions() {
        registerControllerAction(MessageController.getInstance(), ApiAction.Message_List);
    }

    /**
     * Create the fragment through this factory, because onCreate reads the type from these
     * arguments under the same "message_type" key.
     */
    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("message_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a refresh of listView as soon as the view is ready, without waiting for a pull
     * gesture.
     */
    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object data) {
        showContent();
        listView.startRefresh();
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operation, IDataFillable result, Bundle extra) {
        // Only Message_List results are bound and other operations are ignored. The cast assumes
        // such a result is a ListDataBean, and its type argument is not checked at run time.
        if (ApiAction.Message_List.equals(operation)) {
            adapter.bindResult((ListDataBean<MessageListFiller>) result);
            showContent();
            hideLoading();

        }
    }

    /**
     * Runs for any operation without checking its type, so the error display and the adapter
     * status follow whatever modelOperation reports.
     */
    @Override
    public void onLoad(IMarker marker, IOperationInfo operation, ModelOperationBean modelOperation, Bundle extra) {
        showError(modelOperation);
        showContent();
        adapter.bindStatus(modelOperation);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getInt returns 0 when the key is absent, which replaces the -1 default of messageType.
        messageType = getArguments().getInt("message_type");
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_message_list, null);
        // Must run before initViews, which uses the injected listView.
        bindViews(view);
        initViews();
        initListeners();
        return view;
    }


    @InjectView(id = R.id.mlistView)
    private PullToRefreshLayout listView;


    private void bindViews(View view){
        ViewInjector.inject(this, view);
    }


    private void initViews(){
        listView.setPullEnabled(true, true);
        listView.setImageOfEmtpyView(R.drawable.xwm_ic_message_empty);
        listView.setTextOfEmtpyView(R.string.xwm_message_text_empty);
        // Each row is inflated from zeno_layout_message_list_item and filled in convert.
        adapter = new MessageAdapter(getActivity(), R.layout.zeno_layout_message_list_item);
        listView.bindAdapter(adapter, true);
    }

    private void initListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading indicator still showing for a request that is pending when the
        // fragment leaves the screen.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Row adapter for MessageListFiller items that also issues the page requests. Its results come
     * back through the fragment's onLoadBean and onLoad.
     */
    class MessageAdapter extends ModelListAdapter<MessageListFiller> {


        public MessageAdapter(Context context, int itemLayoutResId) {
            super(context, itemLayoutResId);
        }

        @Override
        public void onRefresh() {
            // readFilter is never reassigned in this class, so requests always carry -1 together
            // with the type from the arguments.
            MessageController.getInstance().loadMessages(readFilter,messageType);
        }

        @Override
        public void onLoadMore() {
            // With an empty list there is no first page to continue from, so load-more is skipped
            // until a refresh has filled at least one row.
            if (getCount() > 0) {
                MessageController.getInstance().loadMoreMessages(readFilter,messageType);
            }
        }

        @Override
        public void convert(ViewHolder holder, MessageListFiller modelMessage) {
            TextView timeTextView = holder.findView(R.id.tv_message_item_time);
            TextView titleTextView = holder.findView(R.id.tv_message_item_title);
            TextView contentTextView = holder.findView(R.id.tv_message_item_content);
            // A null item leaves the row's three views unchanged.
            if(modelMessage!=null){
                timeTextView.setText(FormatUtils.formatRelativeTimeWithSeconds(activity,modelMessage.getSendTime()));
                titleTextView.setText(modelMessage.getSubject());
                // TextUtils.isEmpty is true for both null and "", so a message without content
                // sets the content view to GONE and the row takes no space for it.
                if(modelMessage.getContent() != null && !TextUtils.isEmpty(modelMessage.getContent())) {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(modelMessage.getContent());
                }else{
                    contentTextView.setVisibility(View.GONE);
                }
            }

        }
    }

    public interface MessageCallback {
    }


}
