// Plain stand-in of JPush's TagAliasCallback, written for this app.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** responseCode 0 = success. */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
