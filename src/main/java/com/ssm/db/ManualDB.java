/*
 * Reads and rewrites the one row of the Manual table through the shared database handle.
 * queryManual returns that row, or an empty cursor before the first save, and updateManual swaps
 * in a new row.
 */
package com.ssm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the last project (Key0 name, Value0 area id) and sale scheme (Key1 name, Value1 id) of
 * the manual sign-in in one row.
 */
public class ManualDB {
	private SQLiteDatabase _database;

	public ManualDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	/**
	 * The caller must close the cursor.
	 */
	public Cursor queryManual() {
		return _database.rawQuery("SELECT * FROM Manual", null);
	}

	/**
	 * Replaces the stored row, so the table holds only the latest choice.
	 */
	public void updateManual(String key0, String value0, String key1, String value1) {
		// The delete and the insert share one transaction, so a failed insert rolls back the
		// delete and the previous row stays.
		_database.beginTransaction();
		try {
			_database.execSQL("DELETE FROM Manual");
			_database.execSQL("INSERT INTO Manual(Key0,Value0,Key1,Value1) VALUES(?,?,?,?)",
					new Object[] { key0, value0, key1, value1 });
			_database.setTransactionSuccessful();
		} finally {
			_database.endTransaction();
		}
	}
}
