/*
 * Opens the people-message page, putting the manager marker and a personnel bean in its Bundle.
 * Protocol success events go to the inherited handleAction with a mapping that nothing fills.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.view.message.PeopleMessageFragment;

import java.util.HashMap;
import java.util.Map;

public class PeopleMessageNavigator extends BaseModelPageController  {

    private static class SingletonHolder {
        private static PeopleMessageNavigator instance = new PeopleMessageNavigator();
    }

    /**
     * 获取 PeopleMessageNavigator 对象
     *
     * @return PeopleMessageNavigator对象
     */
    public static PeopleMessageNavigator getInstance() {
        return PeopleMessageNavigator.SingletonHolder.instance;
    }

    private PeopleMessageNavigator() {
    }

    /**
     * No entries are ever added, so handleAction is always given an empty mapping here.
     */
    private Map<IProtocolRequest, IOperationInfo> responseMapping = new HashMap<IProtocolRequest, IOperationInfo>();

    /**
     * isManager is stored as an int under people_message and the bean under people_msg_key; the
     * page opens without a login check.
     */
    public void openPeopleMessage(Context context,int isManager, PersonnelInfoBean bean){
        Bundle bundle = new Bundle();
        bundle.putInt("people_message", isManager);
        bundle.putSerializable("people_msg_key", bean);
        openPage(context,PeopleMessageFragment.class,bundle);
    }

    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, responseMapping);
    }


}
