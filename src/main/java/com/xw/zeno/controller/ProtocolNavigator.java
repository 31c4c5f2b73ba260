/*
 * Opens the registration terms in the shared WebFragment, taking the URL from AppConfig and the
 * title from a string resource. Protocol success events go to the inherited handleAction with a
 * mapping that is never filled.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.WebFragment;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.R;

import java.util.HashMap;
import java.util.Map;

public class ProtocolNavigator extends BaseModelPageController{

	private static class SingletonHolder {
        private static ProtocolNavigator instance = new ProtocolNavigator();
    }
	
	/**
	 * 获取 ProtocolNavigator 对象
	 * @return ProtocolNavigator对象
	 */
	public static ProtocolNavigator getInstance(){
		return SingletonHolder.instance;
	}
	
	private ProtocolNavigator(){
		// Assigned in the constructor after the field initialisers have run; no entries are added
		// anywhere.
		responseMapping = new HashMap<IProtocolRequest,IOperationInfo>();
    }
	
	private Map<IProtocolRequest, IOperationInfo> responseMapping;

    /**
     * 打开注册协议
     */
    public void openRegisterProtocol(Context context){
        Bundle bundle = new Bundle();
        // WebFragment receives the page to load and the activity title under these two
        // CommonConstants keys.
        bundle.putString(CommonConstants.webFragmentUrlKey, AppConfig.getTermsUrl());
        bundle.putString(CommonConstants.activityTitleKey, context.getResources().getString(R.string.zeno_register_xw_protocol));
        openPage(context,WebFragment.class,bundle);
    }


    @Override public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent,responseMapping);
    }
}
