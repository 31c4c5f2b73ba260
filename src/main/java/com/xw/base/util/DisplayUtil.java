/*
 * Caches screen size and density in static fields on the first init with a non-null context, and
 * converts between dp, sp and pixels.
 */
package com.xw.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static int screenWidthDp;
	public static int screenHeightDp;

	private static boolean initialized = false;
	private static Context context = null;
	
	/**
	 * 初始化屏幕的高宽
	 * @param context
	 * @return void
	 */
	public static void init(Context context) {
		if (!initialized && context!=null) {
			DisplayUtil.context = context.getApplicationContext();
			initialized = true;
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			density = dm.density;

			// Truncates: 1080 px at density 2.75 gives 392 dp.
			screenWidthDp = (int) (screenWidth / dm.density);
			screenHeightDp = (int) (screenHeight / dm.density);
		}
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds to nearest: 11 dp at density 1.5 is 16.5, giving 17;
		// before init density is 0 and the result is 0.
		return (int) (dp * density + 0.5f);
	}

	public static int pxToDp(int px) {
		return (int) (px / density + 0.5f);
	}

	public static int spToPx(float sp) {
		// spToPx reads resources from the context stored by init, so init must have run with a
		// non-null context.
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (sp * metrics.scaledDensity + 0.5f);
	}

}
