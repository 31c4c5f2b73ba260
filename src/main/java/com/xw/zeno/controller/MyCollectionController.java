/*
 * Opens the user's collection list page through the login variant of the navigator. The class is a
 * lazily created singleton whose empty handler map leaves onAction logging every event as
 * unmatched.
 */
package com.xw.zeno.controller;

import android.content.Context;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.view.collection.MyCollectionListFragment;

import java.util.HashMap;
import java.util.Map;

/**我的收藏
 */
public class MyCollectionController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private MyCollectionController() {
    }

    private static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, when the holder class is initialized.
         */
        private static MyCollectionController INSTANCE = new MyCollectionController();
    }

    public static MyCollectionController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开我的收藏界面
     */
    public void openMyCollectionList(Context context) {
        // openPageWithLogin routes to the navigator's login variant. No bundle is passed.
        openPageWithLogin(context, MyCollectionListFragment.class, null);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
