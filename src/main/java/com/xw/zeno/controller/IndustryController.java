/*
 * Loads or reloads the industry category list through the IndustryList model. Industries events
 * are routed through handleAction with the registered interpreter.
 */
package com.xw.zeno.controller;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.industry.IndustryList;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 行业分类
 */
public class IndustryController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    /**
     * The constructor is public, unlike in the other controllers, so callers can create instances
     * besides the one from getInstance. Each such instance fills its own handler map.
     */
    public IndustryController() {
        //Industries
        handlers.put(ApiCall.Industries, ApiAction.Industries);
    }

    private static class SingletonHolder {
        private static IndustryController INSTANCE = new IndustryController();
    }

    public static IndustryController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载所有的行业分类
     */
    public void loadIndustries() {
        IndustryList.getInstance().load();
    }

    /**
     * 刷行业分类列表
     */
    public void loadMoreIndustries() {
        IndustryList.getInstance().reload();
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
