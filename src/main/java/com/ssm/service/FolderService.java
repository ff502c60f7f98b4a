/*
 * Holds one shared FolderService that lazily builds a KuaipanAPI client from access tokens kept in
 * a private SharedPreferences file. getInstance stores the Context it receives in a static field
 * on every call. getKeys, storeKeys, clearKeys and getApi all read that field, so getInstance must
 * run before any of them. getApi builds an AuthSession once: it uses the stored token pair when
 * both key and secret exist, and otherwise makes a session without tokens. In both cases the
 * session is rooted at the app folder.
 */
package com.ssm.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.kuaipan.android.openapi.AuthSession;
import cn.kuaipan.android.openapi.KuaipanAPI;
import cn.kuaipan.android.openapi.session.AccessTokenPair;
import cn.kuaipan.android.openapi.session.AppKeyPair;
import cn.kuaipan.android.sdk.oauth.Session;

public class FolderService {
	/**
	 * This field is public, static and not final; reassigning it makes every later read, write and
	 * clear use a different preferences file.
	 */
	public static String ACCOUNT_PREFS_NAME = "prefs";// 保存信息的文件名

	/**
	 * Set by buildSession from the stored value, with 0 when that value is null or empty.
	 */
	private int authType;

	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	private static final String ACCESS_UID_NAME = "ACCESS_UID_NAME";
	private static final String ACCESS_AUTH_TYPE_NAME = "ACCESS_AUTH_TYPE_NAME";

	/**
	 * 金山云盘开发者分配的ACCESS_KEY
	 */
	private static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * 金山云盘开发者分配的ACCESS_SECRET
	 */
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	private AuthSession mAuthSession;
	private KuaipanAPI mApi;

	/**
	 * For example, a stored auth type of "10003" sets authType to 10003. A non-numeric stored
	 * value makes Integer.valueOf throw NumberFormatException out of getApi.
	 */
	private AuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
		String[] stored = getKeys();
		if (stored != null) {
			AccessTokenPair accessToken = new AccessTokenPair(stored[0],
					stored[1]);
			if(!TextUtils.isEmpty(stored[3])){
				authType = Integer.valueOf(stored[3]).intValue();
			} else {
				authType = 0;
			}

			AuthSession session = new AuthSession(appKeyPair, accessToken,
					Session.Root.APP_FOLDER);

			return session;

		} else {
			return new AuthSession(appKeyPair, Session.Root.APP_FOLDER);
		}
	}

	/**
	 * Returns {key, secret, uid, authType} only when both key and secret are non-null; uid and
	 * authType inside the array may still be null.
	 */
	private String[] getKeys() {
		SharedPreferences prefs = context.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		String uid = prefs.getString(ACCESS_UID_NAME, null);
		String authType = prefs.getString(ACCESS_AUTH_TYPE_NAME, null);
		if (key != null && secret != null) {
			String[] ret = new String[] { key, secret, uid, authType };
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * commit writes synchronously. The new tokens are read only by the next buildSession, and
	 * getApi does not rebuild a session that already exists.
	 */
	public void storeKeys(String key, String secret, String uid,
			String authType) {
		SharedPreferences prefs = context.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(ACCESS_KEY_NAME, key);
		edit.putString(ACCESS_SECRET_NAME, secret);
		edit.putString(ACCESS_UID_NAME, uid);
		edit.putString(ACCESS_AUTH_TYPE_NAME, authType);
		edit.commit();
	}

	/**
	 * edit.clear removes every entry in the preferences file, not just the four access keys.
	 */
	private void clearKeys() {
		SharedPreferences prefs = context.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * Maps the listed codes to bracketed labels; any other value gives "[UnKnown]".
	 */
	private String getAuthName(int authType) {
		String name = "[UnKnown]";
		switch (authType) {
		case 10000:
			name = "[weibo]";
			break;
		case 10001:
			name = "[qq]";
			break;
		case 10002:
			name = "[xiaomi]";
			break;
		case 10003:
			name = "[kuaipan]";
			break;
		default:
			name = "[UnKnown]";
		}

		return name;
	}

	private String getAuthResultName(int resultCode) {
		String name = "[UnKnown]";
		switch (authType) {
		case 1002:
			name = "[CANCELED]";
			break;
		case 1001:
			name = "[FAILED]";
			break;
		case 1000:
			name = "[SUCCESSED]";
			break;
		default:
			name = "[UnKnown]";
		}

		return name;
	}

	private static Context context;
	private static FolderService folderService;

	/**
	 * The first call builds both the session and the client; later calls return the cached client,
	 * which keeps the Context that was current when it was built.
	 */
	public KuaipanAPI getApi() {
		if (mAuthSession != null && mApi != null) {
			return mApi;
		}
		mAuthSession = buildSession();
		mApi = new KuaipanAPI(context, mAuthSession);
		return mApi;
	}

	/**
	 * This method is not synchronized, and the static context is overwritten on every call, so the
	 * latest caller's Context is the one used by every instance method.
	 */
	public static FolderService getInstance(Context ctx) {
		if (folderService == null) {
			folderService = new FolderService();
		}
		context = ctx;
		return folderService;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}
	
}
