package com.xw.common.upgrade;

/**
 * Receives the error, finish and result of an upgrade run.
 */
public abstract interface UpgradeObserver
{
  public abstract void onResult(UpgradeCallback callback, String dialogTag, boolean isPositive);

  public abstract void onUpgradeError(UpgradeCallback callback);

  public abstract void onFinish(UpgradeCallback callback);
}
