/*
 * Abstract base for upgrade managers that adds nothing to SimpleUpgradeManager2; its constructor
 * only forwards the context.
 */
package com.xw.common.upgrade;

import android.content.Context;

/**
 * 升级管理基类：检查、下载与安装由 SimpleUpgradeManager2 完成，子类在下载回调中展示进度
 */
public abstract class BaseUpgradeManager extends SimpleUpgradeManager2 {

    public BaseUpgradeManager(Context context) {
        super(context);
    }
}
