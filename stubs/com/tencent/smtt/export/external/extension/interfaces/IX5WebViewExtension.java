// Plain stand-in of the Tencent X5 IX5WebViewExtension, written for this app (the X5 core's extra hooks).
package com.tencent.smtt.export.external.extension.interfaces;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

public interface IX5WebViewExtension {
	void setWebViewClientExtension(ProxyWebViewClientExtension client);
}
