/*
 * Paged message-list models, one per list type, held in a static LRU cache of twelve entries.
 * getOrCreate returns the cached model for a type or creates and caches a new one. setFilter
 * stores read and listType, and doRequest uses listType to pick the call tag for each page
 * request.
 */
package com.xw.zeno.message;

import android.util.LruCache;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.MessageApi;
import com.xw.zeno.protocol.ApiCall;

public class MessageList extends AbsListModel {

    private Integer read;
    private Integer listType;
    private static LruCache<Integer, MessageList> cache = new LruCache<>(12);

    /**
     * The type is only the cache key and is not stored on the model, so callers still need
     * setFilter. Past twelve types the least recently used entry is evicted, and a later call for
     * that type returns a fresh model with no filter.
     */
    public static MessageList getOrCreate(int type) {
        MessageList messageList = cache.get(type);
        if(messageList == null) {
            messageList = new MessageList();
            cache.put(type, messageList);
        }
        return messageList;
    }

    public MessageList() {
    }

    public void setFilter(Integer read, Integer listType) {
        this.read = read;
        this.listType = listType;
    }


    @Override
    protected void doRequest(ApiRequest request, int startPage, int pageSize, boolean loadMore) {
        // Types 0 and -1 are tagged as the message list; any other type, for example 3, is tagged
        // as the bulletin list. The same requestMessages call is made in both cases.
        if (listType == 0 || listType == -1)
            request.setApiCall(ApiCall.Message_List);
        else
            request.setApiCall(ApiCall.Bulletin_List);

        MessageApi.getInstance().requestMessages(read, listType, startPage, pageSize, this, request);
    }
}
