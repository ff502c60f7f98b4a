// Plain stand-in of the old WeChat SDK's WXWebpageObject, written for this app.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
