/*
 * Persists a no-image flag in SharedPreferences and mirrors it to the shared image loader, which
 * may load over mobile networks only while the flag is off. Both constructors touch
 * CommonManager.getInstance, so init must have run first.
 */
package com.xw.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class NoImageSettings {
    private SharedPreferences preferences = null;

    /**
     * Overwritten in the constructor from preferences, where a missing key reads as false.
     */
    private boolean noImageMode = true;

    public NoImageSettings(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        loadNoImageMode();
    }

    public NoImageSettings(Context context) {
        this(context,"SettingManager");
    }

    private void loadNoImageMode(){
        noImageMode = preferences.getBoolean("KEY_NO_IMG_MODE", false);

        CommonManager.getInstance().getImageLoader().setMobileLoadAllowed(!noImageMode);
    }

    public boolean isEnabled() {
        return noImageMode;
    }

    public void setEnabled(boolean noImageMode) {
        this.noImageMode = noImageMode;
        // commit writes synchronously, before the image loader is updated.
        preferences.edit().putBoolean("KEY_NO_IMG_MODE",noImageMode).commit();

        CommonManager.getInstance().getImageLoader().setMobileLoadAllowed(!noImageMode);
    }
}
