/*
 * Reports whether shared external storage is currently mounted with read and write access.
 */
package com.xw.base.util;

import android.os.Environment;

/**
 * 外部存储工具类
 */
public class StorageUtil {
  /**
   * 是否有外存卡
   */
  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
  }
}
