package com.xw.base.net;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * The Network of the request queue: performs requests over the given HttpStack.
 */
public class HttpNetwork extends BasicNetwork {
    public HttpNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
