// Plain stand-in of the Tencent X5 WebChromeClient, written for this app; WebView hands the system client's calls on to it.
package com.tencent.smtt.sdk;

/** Base callbacks, to be overridden; by default nothing reacts. */
public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
