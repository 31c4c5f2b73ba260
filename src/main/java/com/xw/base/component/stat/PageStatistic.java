package com.xw.base.component.stat;

import android.content.Context;

/**
 * 统计接口
 */

public interface PageStatistic {

    /**
     * 初始化配置
     */
    void init(Context context);

    /**
     * 页面进入
     */
    void onPageStart(Context context, String pageName);

    /**
     * 页面离开
     */
    void onPageEnd(Context context, String pageName);

    /**
     * 设置debug模式，false——不打印日志
     */
    void setDebugMode(boolean enable);

}
