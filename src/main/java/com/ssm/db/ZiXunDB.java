/*
 * Saves and reads ZiXun items keyed by infonum, with a status column that every insert sets to 1.
 * insertOrUpdateZiXun looks up the infonum first, then either replaces only the title or inserts a
 * new row. updateZiXunStatus changes status, and querySumZiXunUnReadNum adds status across all
 * rows.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.util.StringUtil;
import com.ssm.model.ZiXun;

public class ZiXunDB {
	private static ZiXunDB dbManager;
	private SQLiteDatabase _database;

	public ZiXunDB(Context ctx) {
		this._database = SQLiteHelper.getSQLiteDatabase(ctx);
	}

	public static ZiXunDB getInstance(Context ctx) {
		if (dbManager == null)
			dbManager = new ZiXunDB(ctx);
		return dbManager;
	}

	/**
	 * Content and type go through StringUtil.nullToWhitespace, but issue_time is passed as given,
	 * unlike in insertOrUpdateZiXun.
	 */
	public void insertIntoZiXun(ZiXun ziXun) {
		_database.execSQL("INSERT INTO ZiXun(title,content,type,infonum," +
				"issue_time,status) " + "VALUES(?,?,?,?,?,?)",
				new Object[] { ziXun.getTitle(), 
						StringUtil.nullToWhitespace(ziXun.getContent()),
						StringUtil.nullToWhitespace(ziXun.getType()),
						ziXun.getInfonum(), 
						ziXun.getIssue_time(), 1 });
	}

	public Cursor queryZiXunByNum(int infonum) {
		return _database.rawQuery("SELECT * FROM ZiXun where infonum="+infonum, null);
	}
	
	public Cursor queryAllZiXuns() {
		return _database.rawQuery("SELECT * FROM ZiXun", null);
	}
	/**
	 * Rows come back newest ID first.
	 */
	public Cursor queryZiXunsByType(String type) {
		return _database.rawQuery("SELECT * FROM ZiXun where type=? ORDER BY ID DESC", new String[] { String.valueOf(type) });
	}

	public void insertOrUpdateZiXun(ZiXun ziXun) {
		Cursor cursor=_database.rawQuery("SELECT * FROM ZiXun where infonum="+ziXun.getInfonum(), null);
		// An existing row keeps its content, type, issue_time and status; only title is replaced,
		// on every row with this infonum.
		if(cursor.getCount()>0){//update
			ContentValues cv = new ContentValues();
			cv.put("title", ziXun.getTitle());
			_database.update("ZiXun", cv, "infonum="+ziXun.getInfonum(), null);
		}else{//insert
			_database.execSQL("INSERT INTO ZiXun(title,content,type,infonum," +
					"issue_time,status) " + "VALUES(?,?,?,?,?,?)",
					new Object[] { ziXun.getTitle(), 
							StringUtil.nullToWhitespace(ziXun.getContent()),
							StringUtil.nullToWhitespace(ziXun.getType()),
							ziXun.getInfonum(), 
							StringUtil.nullToWhitespace(ziXun.getIssue_time()), 1 });
		}
		
		// Both branches reach here, so the lookup cursor is closed whether the row was updated or
		// inserted.
		SQLiteHelper.closeCursor(cursor);
	}
	
	public void updateZiXunStatus(int infonum,int status){//0已读   1未读
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		_database.update("ZiXun", cv, "infonum="+infonum, null);
	}
	
	/**
	 * With 1 for unread and 0 for read, the sum counts unread rows: statuses 1, 0 and 1 give 2. An
	 * empty table makes SUM return NULL in its single row.
	 */
	public Cursor querySumZiXunUnReadNum() {
		return _database.rawQuery("SELECT SUM(status) FROM ZiXun", null);
	}
}
