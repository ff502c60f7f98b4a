// Plain stand-in of the Tencent X5 WebResourceResponse, written for this app: the data a WebViewClient answers a request with.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
	private final String mimeType, encoding;
	private final InputStream data;

	public WebResourceResponse(String mimeType, String encoding, InputStream data) {
		this.mimeType = mimeType;
		this.encoding = encoding;
		this.data = data;
	}

	public String getMimeType() { return mimeType; }
	public String getEncoding() { return encoding; }
	public InputStream getData() { return data; }
}
