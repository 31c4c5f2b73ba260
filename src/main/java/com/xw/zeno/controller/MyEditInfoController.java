/*
 * Opens the user's edit information manager page through the login variant of the navigator, with
 * no arguments. The handler map is empty, so handleAction logs each event it receives as having no
 * action.
 */
package com.xw.zeno.controller;

import android.content.Context;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.view.edit.MyEditInfoManagerFragment;

import java.util.HashMap;
import java.util.Map;

/**我的纠错
 */
public class MyEditInfoController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private MyEditInfoController() {
    }

    private static class SingletonHolder {
        /**
         * The holder delays creation until getInstance first runs; the private constructor keeps
         * this the only instance.
         */
        private static MyEditInfoController INSTANCE = new MyEditInfoController();
    }

    public static MyEditInfoController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开我的纠错界面
     */
    public void openMyEditInfoManager(Context context) {
        // openPageWithLogin routes to the navigator's login variant. No bundle is passed.
        openPageWithLogin(context, MyEditInfoManagerFragment.class, null);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
