/*
 * Implements the progress callback by handing both finishing and progress reads to the user
 * session held by the navigator singleton.
 */
package com.xw.zeno.cache;

import com.xw.common.callback.ProgressCallback;
import com.xw.zeno.controller.UserNavigator;

public class ZenoCacheAdapter implements ProgressCallback {

    @Override
    public void onFinish() {
        UserNavigator.getInstance().getUserSession().finish();
    }

    @Override
    public int getProgress() {
        return UserNavigator.getInstance().getUserSession().getProgress();
    }

}
