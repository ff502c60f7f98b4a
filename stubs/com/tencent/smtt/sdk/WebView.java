// Plain stand-in of the Tencent X5 WebView, written for this app: a FrameLayout around the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

/** Like X5 without its own core, it shows pages through the system WebView it holds. */
public class WebView extends FrameLayout {
	private final android.webkit.WebView web;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null, 0);
	}

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		this(context, attrs, defStyle);
	}

	/** The X5 core's extension; null as this stand-in always runs on the system core. */
	public IX5WebViewExtension getX5WebViewExtension() {
		return null;
	}

	public WebSettings getSettings() {
		if (settings == null) settings = new WebSettings(web.getSettings());
		return settings;
	}

	public void addJavascriptInterface(Object o, String name) {
		web.addJavascriptInterface(o, name);
	}

	public void setWebViewClient(final WebViewClient c) {
		// Only these five callbacks reach the client; the X5 WebView hands on all of
		// WebViewClient's, such as onPageStarted, which this stub's WebViewClient lacks.
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
				return c.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView v, String url) {
				c.onPageFinished(WebView.this, url);
			}

			@Override
			public void onLoadResource(android.webkit.WebView v, String url) {
				c.onLoadResource(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView v, int code, String description, String url) {
				c.onReceivedError(WebView.this, code, description, url);
			}

			/** The client sees each request; no response carries data here, so the page loads it itself. */
			@Override
			public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, String url) {
				// The client's returned response is dropped and null returned, whereas X5 serves a
				// non-null response in place of loading the URL.
				c.shouldInterceptRequest(WebView.this, url);
				return null;
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient c) {
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView v, int progress) {
				c.onProgressChanged(WebView.this, progress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView v, String title) {
				c.onReceivedTitle(WebView.this, title);
			}
		});
	}

	public void setDownloadListener(final DownloadListener l) {
		web.setDownloadListener(new android.webkit.DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String disposition, String mimetype, long length) {
				l.onDownloadStart(url, userAgent, disposition, mimetype, length);
			}
		});
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		web.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public String getUrl() {
		return web.getUrl();
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}
}
