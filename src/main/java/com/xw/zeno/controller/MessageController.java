/*
 * Opens the message activity for a result and drives the message list and message count models.
 * Both the list and count operations are mapped to interpreters, so handleAction can dispatch
 * their events.
 */
package com.xw.zeno.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.message.MessageCount;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.view.message.MessageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息模块
 */
public class MessageController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private MessageController() {
        handlers.put(ApiCall.Message_List, ApiAction.Message_List);
        handlers.put(ApiCall.Message_Count, ApiAction.Message_Count);
    }

    private static class SingletonHolder {
        private static MessageController INSTANCE = new MessageController();
    }

    public static MessageController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开消息界面
     * (@param fragment 从哪个页面进入)
     */
    public final void openMessageActivity(Fragment fragment, int requestCode) {
        // The fragment itself starts the activity, so the result returns to that fragment's
        // onActivityResult with requestCode. The fragment must be attached for getActivity to
        // work.
        Intent intent = new Intent(fragment.getActivity(), MessageActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 加载新的通告
     */
    public void loadMessages(Integer read, Integer type) {
        // getOrCreate is keyed by type, and both calls pass the same type. The filter is therefore
        // set on the same list that then loads.
        com.xw.zeno.message.MessageList.getOrCreate(type).setFilter(read,
                type);
        com.xw.zeno.message.MessageList.getOrCreate(type).load(this.getRequestTag());
    }

    /**
     * 加载更多通告
     */
    public void loadMoreMessages(Integer read, Integer type) {
        com.xw.zeno.message.MessageList.getOrCreate(type).setFilter(read,
                type);
        com.xw.zeno.message.MessageList.getOrCreate(type).reload(this.getRequestTag());
    }

    /**
     * 加载不同类型通告的数量
     */
    public void loadMessageCount(int read) {
        // read is a primitive here, unlike the Integer filters above, so it cannot be null.
        MessageCount.getInstance().loadMessageCount(read);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
