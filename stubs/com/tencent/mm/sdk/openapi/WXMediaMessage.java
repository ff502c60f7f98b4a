// Plain stand-in of the old WeChat SDK's WXMediaMessage, written for this app.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/** What a message carries (here an image). */
	public interface IMediaObject {
	}

	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
