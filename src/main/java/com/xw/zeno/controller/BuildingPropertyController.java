/*
 * Opens the building property page with the given ShopBuildInfoBean passed as a Serializable
 * extra. The class is a lazily created singleton whose handler map has no entries, so onAction
 * only logs each event as unmatched.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;
import com.xw.zeno.view.message.BuildingPropertyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 门牌信息
 */
public class BuildingPropertyController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private BuildingPropertyController() {
    }

    private static class SingletonHolder {
        private static BuildingPropertyController INSTANCE = new BuildingPropertyController();
    }

    public static BuildingPropertyController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开门牌信息界面
     */
    public void openBuildingProperty(Context context, ShopBuildInfoBean currentBuildingInfo) {
        final Bundle bundle = new Bundle();
        // The page reads the bean back under building_msg_key. A null bean is stored as a null
        // extra rather than rejected.
        bundle.putSerializable("building_msg_key", currentBuildingInfo);
        openPage(context, BuildingPropertyFragment.class, bundle);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
