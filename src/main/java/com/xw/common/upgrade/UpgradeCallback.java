package com.xw.common.upgrade;

import android.app.Activity;

/**
 * Upgrade UI bound to an activity, reporting progress and whether an upgrade runs.
 */
public abstract interface UpgradeCallback
{
  public abstract void checkUpgrade(Activity activity);

  public abstract void showTip(String message);

  public abstract void setMessage(String message);

  public abstract boolean hasNewVersion();

  public abstract void unbindActivity(Activity activity);

  public abstract void setObserver(UpgradeObserver observer);

  public abstract void onActivityResumed(Activity activity);
}
