/*
 * Stores, reads, updates and deletes SysMsg rows in the SQLite database obtained from
 * SQLiteHelper. Rows are matched by date_time, so update and delete act on every row that shares
 * that value. querySysMsg hands back an open Cursor that the caller then owns and closes.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ssm.model.SysMsg;

public class SystemMsgDB {
	private static SystemMsgDB dbManager;
	private SQLiteDatabase _database;

	public SystemMsgDB(Context ctx) {
		this._database = SQLiteHelper.getSQLiteDatabase(ctx);
	}

	/**
	 * Creates the instance on the first call only; later calls return that same object and ignore
	 * their ctx.
	 */
	public static SystemMsgDB getInstance(Context ctx) {
		if (dbManager == null)
			dbManager = new SystemMsgDB(ctx);
		return dbManager;
	}

	public void insertIntoSysMsg(SysMsg sysmsg) {
		// The seven placeholders bind by position, so the array must follow the column list:
		// title, content, status, msgFrom, msgTo, date_time, noticeType.
		_database.execSQL("INSERT INTO SysMsg(title,content,status,msgFrom,msgTo, date_time,noticeType) " +
				"VALUES(?,?,?,?,?,?,?)", 
				new Object[] 
						{sysmsg.getTitle(),sysmsg.getContent(),sysmsg.getStatus(),
						sysmsg.getFrom(),sysmsg.getTo(),sysmsg.getDate_time(),sysmsg.getNoticeType()});
	}

	public void updateSysMsg(SysMsg sysmsg) {
		ContentValues cv = new ContentValues();
		cv.put("status", sysmsg.getStatus());
		// Only status changes, and it changes on every row whose date_time equals this message's.
		_database.update("SysMsg", cv, "date_time=?", new String[] { String.valueOf(sysmsg.getDate_time()) });
	}

	public Cursor querySysMsg() {
		return _database.rawQuery("SELECT * FROM SysMsg", null);
	}

	public void deleteSysMsg(SysMsg msg) {
		_database.execSQL("DELETE FROM SysMsg where date_time=?", new Object[] { String.valueOf(msg.getDate_time()) });
	}
}
