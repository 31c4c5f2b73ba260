/*
 * A hook that may edit the copied parameter before a built-in share runs.
 */
package com.xw.share;

import com.xw.share.model.SharePlatform;

public interface ShareInterceptor {
    public void intercept(SharePlatform platform, ShareParameter parameter);
}
