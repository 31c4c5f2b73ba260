/*
 * Single-method contract that receives a context plus intent data; CommonManager hands out an
 * instance through getActivityRedirector.
 */
package com.xw.common.manager;

import android.content.Context;
import android.content.Intent;

public interface ActivityRedirector {
    void redirect(Context context, Intent data);
}
