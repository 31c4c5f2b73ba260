package com.xw.common.manager;

import android.content.Context;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;

import java.util.List;

/**
 * Supplies title bar setups. CommonManager prefers the primary implementation and otherwise uses
 * the secondary one.
 */
public interface OptionProvider {
    TitleBarInfo getDefaultTitleBar(Context context);
    TitleBarInfo getTitleBarWithTitle(Context context, int titleResId);
    TitleBarInfo getTitleBarWithItems(Context context, List<TitleBarItem> items);
    TitleBarInfo getMainTitleBar(Context context);
    TitleBarInfo getSubTitleBar(Context context);
    TitleBarInfo getBackTitleBar(Context context);
    TitleBarInfo getEmptyTitleBar(Context context);
}
