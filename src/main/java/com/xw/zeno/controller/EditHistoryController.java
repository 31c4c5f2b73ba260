/*
 * Opens the edit history page and a photo viewer, and drives the EditHistory model with query
 * parameters. The singleton registers one interpreter, for the Edit_Histroy call. An event for
 * that operation arriving at onAction is therefore converted and dispatched by handleAction. Any
 * other operation is only logged.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.message.EditHistory;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.view.message.EditHistoryFragment;
import com.xw.zeno.view.message.PhotoTouchActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**列表的纠错历史
 */
public class EditHistoryController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private EditHistoryController() {
        handlers.put(ApiCall.Edit_Histroy, ApiAction.Edit_Histroy);
    }

    private static class SingletonHolder {
        private static EditHistoryController INSTANCE = new EditHistoryController();
    }

    public static EditHistoryController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开纠错历史界面
     */
    public void openEditHistory(Context context, Integer targetId) {
        Bundle bundle = new Bundle();
        // putInt unboxes targetId, so a null Integer throws NullPointerException here.
        bundle.putInt("targetId", targetId);
        openPage(context, EditHistoryFragment.class, bundle);
    }

    /**
     * 打开照片浏览界面
     */
    public void openPhotoViewer(Context context, List<String> imageUrlPaths){
        // The viewer is started directly with an Intent rather than through the navigator helpers
        // used for the other pages.
        Intent intent = new Intent(context, PhotoTouchActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list such as an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("images", (Serializable) imageUrlPaths);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 纠错记录
     */
    public void loadEditHistory(Integer operateType, Integer objectId, String operator, long startTime, long endTime, String sorts, String order) {
        // The query must be set before load so that the request uses these values.
        // loadMoreEditHistory differs only in calling reload.
        EditHistory.getInstance().setQuery(operateType, objectId, operator, startTime, endTime, sorts, order);
        EditHistory.getInstance().load();
    }

    /**
     * 更多纠错记录
     */
    public void loadMoreEditHistory(Integer operateType, Integer objectId, String operator, long startTime, long endTime, String sorts, String order) {
        EditHistory.getInstance().setQuery(operateType, objectId, operator, startTime, endTime, sorts, order);
        EditHistory.getInstance().reload();
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
