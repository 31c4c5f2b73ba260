/*
 * Forwards page tracking to StatAgent. init calls configure(false) before init(context), and
 * onPageStart and onPageEnd pass only the page name, leaving the context unused.
 */
package com.xw.base.component.stat.impl;

import android.content.Context;

import com.analytics.agent.StatAgent;
import com.xw.base.component.stat.PageStatistic;

/**
 * 页面统计
 */

public class AgentPageStatistic implements PageStatistic{

    @Override
    public void init(Context context) {
        StatAgent.configure(false);
        StatAgent.init(context);
    }

    @Override
    public void onPageStart(Context context, String pageName) {
        StatAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        StatAgent.onPageEnd(pageName);
    }

    @Override
    public void setDebugMode(boolean enable) {
        StatAgent.setDebugMode(enable);
    }

}
