/*
 * Declares the upgrade operations callers use: setting URL, channel and observer, asking whether a
 * new version exists, and three check variants that take an Activity.
 */
package com.xw.common.upgrade;

import android.app.Activity;

public abstract interface UpgradeCallback
{
  public abstract void checkUpgrade(Activity activity);

  public abstract void setUpgradeUrl(String url);

  public abstract void setChannel(String channel);

  public abstract boolean hasNewVersion();

  public abstract void checkUpgradeSilently(Activity activity);

  public abstract void setObserver(UpgradeObserver observer);

  public abstract void checkUpgradeAndDownload(Activity activity);
}
