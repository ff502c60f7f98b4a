// Plain stand-in of JPush's JPushInterface, written for this app: no push server; keeps alias and tags, answers success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	/** The registration as this device would hold it: null alias / empty tags = none. */
	public static String alias;
	public static Set<String> tags = new LinkedHashSet<String>();
	private static boolean debug;
	private static Context appContext;

	public static void setDebugMode(boolean b) {
		debug = b;
	}

	public static void init(Context ctx) {
		appContext = ctx.getApplicationContext();
		if (debug) Log.d("JPush", "init " + appContext.getPackageName());
	}

	/** A null alias or null tags leave that part unchanged; "" and an empty set clear it. */
	public static void setAliasAndTags(Context ctx, String newAlias, Set<String> newTags, final TagAliasCallback cb) {
		synchronized (JPushInterface.class) {
			if (newAlias != null) alias = newAlias.length() == 0 ? null : newAlias;
			if (newTags != null) tags = new LinkedHashSet<String>(newTags);
		}
		if (debug) Log.d("JPush", "alias=" + alias + " tags=" + tags);
		if (cb == null) return;
		final String a = alias;
		final Set<String> t = new LinkedHashSet<String>(tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.gotResult(0, a, t);
			}
		});
	}
}
