package com.xw.zeno.controller;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.message.MessageList;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 通告
 */
public class BulletinController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private BulletinController() {
        // Only Bulletin_List events are converted; any other operation is logged and ignored.
        handlers.put(ApiCall.Bulletin_List, ApiAction.Bulletin_List);
    }

    private static class SingletonHolder {
        private static BulletinController INSTANCE = new BulletinController();
    }

    public static BulletinController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载新的通告
     */
    public void loadBulletins(Integer read, Integer listType) {
        // The filter is set first so that the load that follows uses this read flag and list type.
        MessageList.getOrCreate(listType).setFilter(read, listType);
        MessageList.getOrCreate(listType).load(this.getRequestTag());
    }

    /**
     * 加载更多通告
     */
    public void loadMoreBulletins(Integer read, Integer listType) {
        // Same as loadBulletins, but calls reload for the next page.
        MessageList.getOrCreate(listType).setFilter(read, listType);
        MessageList.getOrCreate(listType).reload(this.getRequestTag());
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
