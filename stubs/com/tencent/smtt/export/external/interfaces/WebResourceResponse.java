// Plain stand-in of the Tencent X5 WebResourceResponse, written for this app: the type a WebViewClient answers a request with; the app never builds one.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
