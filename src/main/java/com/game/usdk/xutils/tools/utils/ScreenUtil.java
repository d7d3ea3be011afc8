/*
 * Reads the default display's pixel size once, when the instance is built. Each getInstance call
 * makes a new snapshot, so only instances built after a rotation see the new size.
 */
package com.game.usdk.xutils.tools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

	private final DisplayMetrics metrics = new DisplayMetrics();

	private ScreenUtil(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public static ScreenUtil getInstance(Activity activity) {
		return new ScreenUtil(activity);
	}

	public int getPxWidth() {
		return metrics.widthPixels;
	}

	public int getPxHeight() {
		return metrics.heightPixels;
	}
}
