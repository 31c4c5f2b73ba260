/*
 * Receives the stages of one image load: start, then success or the Volley error.
 */
package com.xw.base.image;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.VolleyError;

public interface ImageCallback {
    void onLoadStart();

    void onLoadSuccess(ImageContainer response, boolean isImmediate);

    void onLoadError(VolleyError error);
}
