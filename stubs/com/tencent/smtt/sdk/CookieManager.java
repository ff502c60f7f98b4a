// Plain stand-in of the Tencent X5 CookieManager, written for this app: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
	private static CookieManager instance;

	public static synchronized CookieManager getInstance() {
		if (instance == null) instance = new CookieManager();
		return instance;
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}
}
