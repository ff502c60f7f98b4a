// Plain stand-in of the Tencent X5 DownloadListener, written for this app.
package com.tencent.smtt.sdk;

public interface DownloadListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
