/*
 * Opens the settings page for a result under RequestCode.SETTING and the feedback and about pages
 * as plain launches, none with a Bundle. Protocol events go to handleAction with a mapping that is
 * never filled.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.view.setting.AboutUsFragment;
import com.xw.zeno.view.setting.FeedbackFragment;
import com.xw.zeno.view.setting.SettingFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingNavigator extends BaseModelPageController {

    private static class SingletonHolder {
        private static SettingNavigator instance = new SettingNavigator();
    }

    /**
     * 获取SettingNavigator 对象
     *
     * @return SettingNavigator对象
     */
    public static SettingNavigator getInstance() {
        return SingletonHolder.instance;
    }

    private Map<IProtocolRequest, IOperationInfo> responseMapping = new HashMap<IProtocolRequest, IOperationInfo>();

    private SettingNavigator() {
    }

    public void openSetting(Fragment fragment) {

        // A null Bundle means the page gets no extras; its result returns to fragment under
        // RequestCode.SETTING.
        openPageForResult(fragment, SettingFragment.class, null, RequestCode.SETTING);
    }

    /**
     * Being static, this method calls openPage with no instance, so openPage must be a static
     * method of the base class.
     */
    public static void openFeedback(Context context) {
        openPage(context, FeedbackFragment.class, null);
    }

    public static void openAboutUs(Context context) {
        openPage(context, AboutUsFragment.class, null);
    }

    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, responseMapping);
    }

}
