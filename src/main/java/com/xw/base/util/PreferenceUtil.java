/*
 * Reads and writes string and int values in private SharedPreferences files chosen by name. Each
 * call first reopens the named file into the one static field and then uses it.
 */
package com.xw.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference存储工具类
 */
public class PreferenceUtil {

  private static SharedPreferences prefs;

  /**
   * 打开配置
   *
   * @param context
   * @param name
   */
  private static void openPrefs(Context context, String name) {
    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public static void putString(Context context, String name, String key,
                                String value) {
    openPrefs(context, name);
    // commit() writes synchronously on the calling thread.
    prefs.edit().putString(key, value).commit();
  }

  public static String getString(Context context, String name, String key) {
    openPrefs(context, name);
    // A missing key yields the empty string.
    return prefs.getString(key, "");
  }

  public static void putInt(Context context, String name, String key, int value) {
    openPrefs(context, name);
    prefs.edit().putInt(key, value).commit();
  }

  public static int getInt(Context context, String name, String key) {
    openPrefs(context, name);
    // A missing key yields 0.
    return prefs.getInt(key, 0);
  }


}
