/*
 * Writes info logs under one tag, but only while isDebug is true; it starts false and must be set
 * by the app.
 */
package com.android.util;

import android.util.Log;

/**
 * 日志：只在调试模式(清单中的debug)下输出
 */
public class LogUtil {

	private static final String TAG = "youfang";

	public static boolean isDebug = false;

	public static void i(Object msg) {
		if (isDebug) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
