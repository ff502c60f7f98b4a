/*
 * Keeps the signed-in user in the User table and mirrors it into Organization. Each insert also
 * calls Organization.setUser. updateUser clears the table before reinserting, so one row remains.
 * updateSession and updateHeadPath rewrite every row but leave the Organization copy as it was.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.util.StringUtil;
import com.ssm.common.Organization;
import com.ssm.model.User;

public class UserDB {
	private static UserDB dbManager;
	private SQLiteDatabase _database;
	/**
	 * Kept only so that insertIntoUser can reach Organization.
	 */
	private Context ctx;
	public UserDB(Context ctx) {
		this._database = SQLiteHelper.getSQLiteDatabase(ctx);
		this.ctx=ctx;
	}

	public static UserDB getInstance(Context ctx) {
		if (dbManager == null)
			dbManager = new UserDB(ctx);
		return dbManager;
	}

	/**
	 * headPath is always inserted as an empty string and is filled in later by updateHeadPath. The
	 * sixteen values bind in the statement's column order.
	 */
	public void insertIntoUser(User user) {
		_database.execSQL(
				"INSERT INTO User(bipAccount,userID,userName,sessionID,employeeID," +
				"headPath,mobile,JoinDate,dept,post,unitName,sex,loginName,password,loginType,company) " +
				"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { user.getBipAccount(), user.getUserID(),
						user.getUserName(), user.getSessionID(),
						StringUtil.nullToWhitespace(user.getEmployeeID()),
						"",
						StringUtil.nullToWhitespace(user.getMobile()),
						StringUtil.nullToWhitespace(user.getJoinDate()),
						StringUtil.nullToWhitespace(user.getDept()),
						StringUtil.nullToWhitespace(user.getPost()),
						StringUtil.nullToWhitespace(user.getUnitName()),
						StringUtil.nullToWhitespace(user.getSex()),
						user.getLoginName(),user.getPassword(),user.getLoginType(),
						user.getCompany()});
		Organization.getInstance(ctx).setUser(user);
	}

	public Cursor queryUser() {
		return _database.rawQuery("SELECT * FROM User", null);
	}

	public void deleteUser() {
		_database.execSQL("DELETE FROM User");
	}

	/**
	 * Delete runs first, so afterwards the table holds only this user, and its headPath is reset
	 * to empty.
	 */
	public void updateUser(User user) {
		deleteUser();
		insertIntoUser(user);
	}
	
	public void updateSession(String sessionID) {
		ContentValues cv = new ContentValues();
		cv.put("sessionID", sessionID);
		// With no where clause, every User row gets the new sessionID.
		_database.update("User", cv, null, null);
	}
	
	public void updateHeadPath(String headPath){
		ContentValues cv = new ContentValues();
		cv.put("headPath", headPath);
		_database.update("User", cv, null, null);
	}
}
