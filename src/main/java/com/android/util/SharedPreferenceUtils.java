/*
 * Reads and writes string values in a private SharedPreferences file named by the caller.
 */
package com.android.util;

import android.content.Context;

/**
 * 按文件名读写SharedPreferences中的字符串
 */
public class SharedPreferenceUtils {

	/** 没有该键时返回"" */
	public static String getPrefString(Context ctx, String file, String key) {
		return getPrefString(ctx, file, key, "");
	}

	public static String getPrefString(Context ctx, String file, String key, String defValue) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setPrefString(Context ctx, String file, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is not used.
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
