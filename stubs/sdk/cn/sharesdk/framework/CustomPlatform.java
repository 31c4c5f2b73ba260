// Stand-in for ShareSDK's base class of app-defined platforms (share service SDK; no network here).
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
    protected CustomPlatform(Context context) {
        super(context);
    }
}
