/*
 * Keeps a date string in the UpdateDate table. insertIntoUpdateDate adds a row, queryUpdateDate
 * reads all rows, and updateUpdateDate rewrites only the row with ID 1, so that row must already
 * exist.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UpdateDateDB {
	private static UpdateDateDB dbManager;
	private SQLiteDatabase _database;

	public UpdateDateDB(Context ctx) {
		this._database = SQLiteHelper.getSQLiteDatabase(ctx);
	}

	public static UpdateDateDB getInstance(Context ctx) {
		if (dbManager == null)
			dbManager = new UpdateDateDB(ctx);
		return dbManager;
	}

	public void insertIntoUpdateDate(String date) {
		_database.execSQL("INSERT INTO UpdateDate(date) " + "VALUES(?)",
				new Object[] { date });
	}

	public Cursor queryUpdateDate() {
		return _database.rawQuery("SELECT * FROM UpdateDate", null);
	}

	public void updateUpdateDate(String date) {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		// If no row has ID 1, the update matches nothing and the new date is not saved.
		_database.update("UpdateDate", cv, "ID=1", null);
	}
}
