// Plain stand-in of the old WeChat SDK's BaseReq, written for this app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
