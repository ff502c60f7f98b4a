// Plain stand-in of the Tencent X5 CookieSyncManager, written for this app: sync() flushes android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
	private static CookieSyncManager instance;

	public static synchronized CookieSyncManager createInstance(Context ctx) {
		if (instance == null) instance = new CookieSyncManager();
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		if (instance == null) throw new IllegalStateException("CookieSyncManager.createInstance() needs to be called first");
		return instance;
	}

	public void sync() {
		android.webkit.CookieManager.getInstance().flush();
	}
}
