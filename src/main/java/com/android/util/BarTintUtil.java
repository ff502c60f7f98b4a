/*
 * Colours the status bar of the given activity's window. On versions before Lollipop, setTintColor
 * does nothing.
 */
package com.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色(Android 5.0及以上)
 */
public class BarTintUtil {

	private final Activity activity;

	public BarTintUtil(Activity activity) {
		this.activity = activity;
	}

	public void setTintColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// The translucent flag must be cleared and the bar-background flag set, or
			// setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
}
