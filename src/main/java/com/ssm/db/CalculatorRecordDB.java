/*
 * Stores calculator history lines in the CalculatorRecord table of the shared SQLite database,
 * through one lazily created instance that can read rows newest first, append a row or clear the
 * table.
 */
package com.ssm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ssm.model.CalculatorRecord;

public class CalculatorRecordDB {
	private SQLiteDatabase _database;
	private static CalculatorRecordDB dbManager;

	public CalculatorRecordDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	/**
	 * The first call's context opens the database, and every later call returns that same object.
	 */
	public static CalculatorRecordDB getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new CalculatorRecordDB(context);
		}
		return dbManager;
	}

	public Cursor queryCalculatorRecord() {
		Cursor cursor = _database.rawQuery(
				"SELECT * FROM CalculatorRecord ORDER BY ID DESC", null);
		return cursor;
	}

	public void deleteCalculatorRecord() {
		_database.execSQL("DELETE FROM CalculatorRecord");
	}

	/**
	 * Despite the name, this inserts a new row each time rather than changing an existing one.
	 */
	public void updateCalculatorRecord(CalculatorRecord record) {
		_database
				.execSQL(
						"INSERT INTO CalculatorRecord(record) VALUES(?)",
						new Object[] { record.getRecord() });
	}
}
