package com.xw.base.image;

import com.a.a.a.g;
import com.a.a.u;

/**
 * Notified by ImageLoader.display: onLoadStart when loading begins, then success or error.
 */
public interface ImageCallback {
    void onLoadStart();

    void onLoadSuccess(g.c response, boolean isImmediate);

    void onLoadError(u error);
}
