/*
 * Keeps one static context under the class lock; setCtx stores the application context rather than
 * the one passed in, and null clears it.
 */
package com.ssm.common;

import android.content.Context;

/**
 * Holder of the chat link's context. This build opens no chat connection, so closing it only
 * drops what is held; both calls are safe off the UI thread and never throw.
 */
public class XmppConnection {
	private static Context ctx;

	public static synchronized void setCtx(Context context) {
		ctx = context == null ? null : context.getApplicationContext();
	}

	public static synchronized void closeConnection() {
		ctx = null;
	}
}
