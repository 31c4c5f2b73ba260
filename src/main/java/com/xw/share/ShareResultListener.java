/*
 * Callbacks for share outcomes. Of these, BaseShareHandler calls only onShareSuccess, after the
 * copy link, more and forward text paths.
 */
package com.xw.share;

import com.xw.share.model.SharePlatform;
import com.xw.share.model.ShareStatus;

public interface ShareResultListener {
    public void onShareCancel(SharePlatform platform, ShareStatus status);
    public void onShareSuccess(SharePlatform platform, ShareParameter parameter, ShareStatus status);
    public void onShareFailure(SharePlatform platform, ShareStatus status, Throwable throwable);
}
