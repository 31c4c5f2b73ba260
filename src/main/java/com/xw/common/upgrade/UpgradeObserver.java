package com.xw.common.upgrade;

/**
 * Receives the start, finish and result of an upgrade run.
 */
public abstract interface UpgradeObserver
{
  public abstract void onResult(UpgradeCallback callback, String message, boolean exit);

  public abstract void onStart(UpgradeCallback callback);

  public abstract void onFinish(UpgradeCallback callback);
}
