// Plain stand-in of Baidu mobstat's StatService, written for this app: no analytics server; it keeps its settings.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static String appKey;
	public static String appChannel;

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setAppChannel(Context ctx, String channel, boolean saveChannel) {
		appChannel = channel;
	}
}
