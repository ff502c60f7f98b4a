/*
 * Owns the database file. The private constructor and the synchronized getter build one helper
 * from the application context and return its writable handle. onCreate makes all ten tables the
 * first time the file is created, and onUpgrade wipes and rebuilds them. Every DB class calls
 * getSQLiteDatabase, so they all work on the same handle.
 */
package com.ssm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Every table of the DB classes is created here; column names are spelt
 * as their readers ask getColumnIndex for them (User.joinDate, RecentFriends.JoinDate).
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "youfang.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which drops every table and so loses
	 * all stored rows.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Must name every table that onCreate makes; a table left out would survive the drop, and its
	 * CREATE TABLE would then fail because the table already exists.
	 */
	private static final String[] TABLES = { "User", "UpdateDate", "SysMsg", "KuaiPanToken", "ZiXun",
			"CalculatorRecord", "RecentFriends", "GroupInfo", "KuaiXinMsg", "Manual" };
	private static SQLiteHelper helper;

	private SQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The shared handle; the helper is built once with the application context.
	 */
	public static synchronized SQLiteDatabase getSQLiteDatabase(Context context) {
		if (helper == null)
			helper = new SQLiteHelper(context.getApplicationContext());
		// SQLiteOpenHelper keeps the database open, so repeat calls return the same handle rather
		// than reopening the file.
		return helper.getWritableDatabase();
	}

	public static void closeCursor(Cursor cursor) {
		// Accepts null and already closed cursors, so it can sit in a finally block without extra
		// checks.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE User(bipAccount TEXT,userID TEXT,userName TEXT,sessionID TEXT,employeeID TEXT,"
				+ "headPath TEXT,mobile TEXT,joinDate TEXT,dept TEXT,post TEXT,unitName TEXT,sex TEXT,"
				+ "loginName TEXT,password TEXT,loginType TEXT,company TEXT)");
		// Only UpdateDate, ZiXun, CalculatorRecord and KuaiXinMsg get an ID key; the other tables
		// have none and accept duplicate rows.
		db.execSQL("CREATE TABLE UpdateDate(ID INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT)");
		db.execSQL("CREATE TABLE SysMsg(title TEXT,content TEXT,status INTEGER,msgFrom TEXT,msgTo TEXT,"
				+ "date_time TEXT,noticeType TEXT)");
		db.execSQL("CREATE TABLE KuaiPanToken(oauth_token TEXT,oauth_secret TEXT,userId TEXT)");
		db.execSQL("CREATE TABLE ZiXun(ID INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,content TEXT,type TEXT,"
				+ "infonum INTEGER,issue_time TEXT,status INTEGER)");
		db.execSQL("CREATE TABLE CalculatorRecord(ID INTEGER PRIMARY KEY AUTOINCREMENT,record TEXT)");
		db.execSQL("CREATE TABLE RecentFriends(userName TEXT,type TEXT,status TEXT,group_id TEXT,mood TEXT,msg TEXT,"
				+ "unReadNum INTEGER,headPath TEXT,bipAccount TEXT,employeeId TEXT,mobile TEXT,JoinDate TEXT,"
				+ "dept TEXT,post TEXT,unitName TEXT,sex TEXT,partOf TEXT,msgDateTime TEXT,orderFlag INTEGER,"
				+ "msgStatus INTEGER)");
		db.execSQL("CREATE TABLE GroupInfo(group_id TEXT,groupName TEXT,createDate TEXT,createBy TEXT,partOf TEXT,"
				+ "recentMsg TEXT,unReadNum INTEGER,msgDateTime TEXT,orderFlag INTEGER,msgStatus INTEGER)");
		db.execSQL("CREATE TABLE KuaiXinMsg(ID INTEGER PRIMARY KEY AUTOINCREMENT,msgFrom TEXT,msgTo TEXT,"
				+ "group_id TEXT,groupName TEXT,userName TEXT,content TEXT,date_time TEXT,type TEXT,filePath TEXT,"
				+ "localPath TEXT,voiceTime INTEGER,sendStatus INTEGER,status INTEGER,partOf TEXT)");
		db.execSQL("CREATE TABLE Manual(Key0 TEXT,Value0 TEXT,Key1 TEXT,Value1 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES)
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}
}
