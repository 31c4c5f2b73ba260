/*
 * Title bar factory contract: each method builds a TitleBarInfo for a context, and CommonManager
 * returns the injected implementation from getPrimaryProvider and getTitleBarFactory.
 */
package com.xw.common.manager;

import android.content.Context;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;

import java.util.List;

public interface OptionProvider {
    TitleBarInfo createDefaultTitleBar(Context context);
    TitleBarInfo createRightTextTitleBar(Context context, int titleResId);
    TitleBarInfo createMenuTitleBar(Context context, List<TitleBarItem> items);
    TitleBarInfo createCancelTitleBar(Context context);
    TitleBarInfo createConfirmTitleBar(Context context);
    TitleBarInfo createBackTitleBar(Context context);
    TitleBarInfo createEmailTitleBar(Context context);
}
