/*
 * Changes the status bar colour and icon tone. It uses the public API on Android 6.0 and up, and
 * reflective vendor hooks for Meizu and MIUI builds on older releases. Each reflective helper
 * returns false instead of throwing when its hidden field or method is absent, so callers can try
 * one after another.
 */
package com.xw.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xw.base.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    private static boolean darkModeApplied = false;
    /**
     * 修改状态栏颜色，仅在6.0及以上版本生效
     * @param activity
     * @param colorId 颜色资源ID
     */
    public static void  setStatusBarColor(Activity activity, int colorId) {
        // Window.setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the colour to
        // be drawn; below API 23 nothing changes.
        if (Build.VERSION.SDK_INT >= 23) {
        	Window window = activity.getWindow();
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }


	public static boolean setLightStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The order matters: the Meizu hook is tried first on every release from 4.4 up, then
			// the standard flag on 6.0 and up, then MIUI only below 6.0. A false result means
			// every attempt failed or the release is below 4.4.
			if (setMeizuLightStatusBar(activity.getWindow(), true)) {
				return true;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//状态栏使用深色图标
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				return true;
			} else if (setMiuiLightStatusBar(activity.getWindow(), true)) {
				darkModeApplied = true;
				return true;
			}
		}
		return false;
	}

	public static boolean setMeizuLightStatusBar(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The flag bit is read from a static field, hence getInt(null). It is merged into
				// the per-window meizuFlags value before the attributes are reapplied.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	public static boolean setMiuiLightStatusBar(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				// setExtraFlags takes the new bits and a mask: passing the flag as both sets it,
				// and passing 0 with the flag as mask clears it.
				if (dark) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
					Logger.errorWithTag("Morgan", "设为深色模式 darkModeFlag ==== " + darkModeFlag);
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
					Logger.errorWithTag("Morgan", "不设为深色模式 darkModeFlag ==== " + darkModeFlag);
				}
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}
}
