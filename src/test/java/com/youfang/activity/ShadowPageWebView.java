/*
 * Makes WebView load real pages under Robolectric. loadUrl records the WebView and the url,
 * downloads the body with the stored cookies and pulls out its title. It then posts progress 100
 * and onPageFinished to the main looper, which tests run by idling. reload repeats the last http
 * load, and getTitle returns the extracted title.
 */
package com.youfang.activity;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test stand-in of the web engine: loadUrl fetches the page (through the proxy setting, so from the server replacement)
 * with the cookies CookieManager holds for it, then reports it finished with the page's title; an attachment goes to
 * the download listener. javascript: urls are only recorded (getLastLoadedUrl).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
	/**
	 * Static, so tests can reach the WebView that loaded most recently. Every loadUrl overwrites
	 * it, including non-http ones.
	 */
	static WebView last;
	@RealObject
	private WebView web;
	String html, title, page;

	@Implementation
	protected void loadUrl(String url) {
		// Passes the url to the base shadow first, which keeps a record of every url, javascript:
		// ones included, before the early return below.
		super.loadUrl(url);
		last = web;
		if (!url.startsWith("http")) {
			return;
		}
		page = url;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			String cookie = CookieManager.getInstance().getCookie(url);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			// Reading a header sends the request, so the Cookie property has to be set before this
			// line. An attachment goes to the download listener, and html and title keep their old
			// values.
			String cd = c.getHeaderField("Content-Disposition");
			if (cd != null) {
				getDownloadListener().onDownloadStart(url, "", cd, c.getContentType(), c.getContentLength());
				return;
			}
			html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The non-greedy match takes the first title on the page. A page without a title gets an
		// empty string.
		Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
		title = m.find() ? m.group(1) : "";
		// Posted rather than called directly, so the callbacks run on the main thread when the
		// test idles the looper, after loadUrl has returned.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (getWebChromeClient() != null) {
				getWebChromeClient().onProgressChanged(web, 100);
			}
			if (getWebViewClient() != null) {
				getWebViewClient().onPageFinished(web, url);
			}
		});
	}

	@Implementation
	protected void reload() {
		super.reload();
		loadUrl(page);
	}

	@Implementation
	protected String getTitle() {
		return title;
	}
}
