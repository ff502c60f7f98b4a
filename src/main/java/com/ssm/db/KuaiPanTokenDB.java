/*
 * Keeps OAuth token and secret pairs per user id in the KuaiPanToken table of the shared SQLite
 * database, behind one lazily created instance.
 */
package com.ssm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ssm.model.Token;

public class KuaiPanTokenDB {
	private SQLiteDatabase _database;
	private static KuaiPanTokenDB dbManager;

	public KuaiPanTokenDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	public static KuaiPanTokenDB getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new KuaiPanTokenDB(context);
		}
		return dbManager;
	}

	/**
	 * Returns every row for the user id, and the caller closes the cursor. Inserts never replace
	 * rows, so one user can have several.
	 */
	public Cursor queryKuaiPanToken(String userid) {
		Cursor cursor = _database.rawQuery("SELECT * FROM KuaiPanToken where userId=?", new String[] { String.valueOf(userid) });
		return cursor;
	}

	/**
	 * Clears the tokens of all users, not only one.
	 */
	public void deleteKuaiPanToken() {
		_database.execSQL("DELETE FROM KuaiPanToken");
	}

	public void insertIntoKuaiPanToken(Token token) {
		_database
				.execSQL(
						"INSERT INTO KuaiPanToken(oauth_token,oauth_secret,userId) VALUES(?,?,?)",
						new Object[] {token.getOauth_token(),token.getOauth_secret(),token.getUserId()});
	}
}
