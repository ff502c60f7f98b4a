/*
 * Reads this app's versionName as a number and reads its application meta-data values.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtil {

	/** 清单中的versionName,按数字比较版本(如"1.2"得1.2) */
	public static double getVersionName(Context ctx) {
		try {
			// "1.2" becomes 1.2. A name that is not a plain decimal, such as "1.2.3", makes
			// parseDouble throw NumberFormatException.
			return Double.parseDouble(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup uses the running app's own package name, so a missing package is reported
			// as an illegal state.
			throw new IllegalStateException(e);
		}
	}

	public static boolean getApplicationBooleanMeta(Context ctx, String name) {
		Bundle meta = getMeta(ctx);
		// No meta-data at all, or no such key, yields false.
		return meta != null && meta.getBoolean(name);
	}

	/** 数字形式的值(aapt会存成数)也按文字返回;没有时返回null */
	public static String getApplicationStringMeta(Context ctx, String name) {
		Bundle meta = getMeta(ctx);
		// get returns whatever type aapt stored, so an Integer or Float value is also turned into
		// text.
		Object value = meta == null ? null : meta.get(name);
		return value == null ? null : value.toString();
	}

	private static Bundle getMeta(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
