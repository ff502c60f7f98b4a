// Plain stand-in of the Tencent X5 ProxyWebViewClientExtension, written for this app (only the X5 core would call it).
package com.tencent.smtt.export.external.extension.proxy;

import android.os.Bundle;

public abstract class ProxyWebViewClientExtension {
	public abstract Object onMiscCallBack(String method, Bundle bundle);
}
