/*
 * Lazy singleton that sets and clears the push service's alias and tags through
 * JPushInterface.setAliasAndTags. Each call changes one part and passes null for the other, so it
 * is left as is, while the clean methods pass an empty set and an empty alias. Results come back
 * asynchronously to one shared callback, which only logs the code, so a failed call is not retried
 * here.
 */
package com.dm.push;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.util.LogUtil;

/**
 * 推送的标签与别名(经JPush设置;alias为null或tags为null表示不改动该项)
 */
public class PushUtil {

	private static PushUtil instance;

	private final TagAliasCallback callback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			LogUtil.i("推送设置结果:" + code + " alias:" + alias + " tags:" + tags);
		}
	};

	/**
	 * The context is not used; synchronized keeps two threads from creating two instances.
	 */
	public static synchronized PushUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new PushUtil();
		}
		return instance;
	}

	/**
	 * Sends a set holding only the given tag, not the earlier tags plus this one.
	 */
	public void setTag(Context ctx, String tag) {
		Set<String> tags = new HashSet<String>();
		tags.add(tag);
		// The application context is passed rather than the caller's, so an activity is not what
		// the library keeps hold of.
		JPushInterface.setAliasAndTags(ctx.getApplicationContext(), null, tags, callback);
	}

	public void setAlias(Context ctx, String alias) {
		JPushInterface.setAliasAndTags(ctx.getApplicationContext(), alias, null, callback);
	}

	/** 清除标签(空集合) */
	public void cleanTag(Context ctx) {
		JPushInterface.setAliasAndTags(ctx.getApplicationContext(), null, Collections.<String> emptySet(), callback);
	}

	/** 清除标签与别名(空串、空集合) */
	public void cleanTagAndAlias(Context ctx) {
		JPushInterface.setAliasAndTags(ctx.getApplicationContext(), "", Collections.<String> emptySet(), callback);
	}
}
