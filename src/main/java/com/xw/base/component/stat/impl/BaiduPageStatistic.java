/*
 * Passes page start and end events, with their context, to StatService and maps debug mode to
 * setDebugOn; init is empty, so this interface does no setup.
 */
package com.xw.base.component.stat.impl;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.xw.base.component.stat.PageStatistic;

/**
 * baidu页面统计
 */

public class BaiduPageStatistic implements PageStatistic{

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPageStart(Context context, String pageName) {
        StatService.onPageStart(context, pageName);
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName);
    }

    @Override
    public void setDebugMode(boolean enable) {
        StatService.setDebugOn(enable);
    }

}
