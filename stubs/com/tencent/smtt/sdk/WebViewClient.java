// Plain stand-in of the Tencent X5 WebViewClient, written for this app; WebView hands the system client's calls on to it.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** Base callbacks: the defaults let the web view load and show everything itself. */
public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onLoadResource(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return null;
	}
}
