/*
 * Process-wide holder for the logged-in user. A user set by setUser is returned directly;
 * otherwise getUser loads one from the user database on first use and caches it. The accessors
 * that read session, ID and name never touch the database, so they return null until a user has
 * been set or loaded.
 */
package com.ssm.common;

import android.content.Context;
import android.database.Cursor;

import com.ssm.db.UserDB;
import com.ssm.model.User;

public class Organization {

	private static Organization _instance = null;
	private User _user = null;
	/**
	 * Stored from the first getInstance call only and later used by getUser for database access.
	 */
	private static Context _ctx = null;

	public static Organization getInstance(Context ctx) {
		if (_instance == null) {
			_instance = new Organization();
			_ctx = ctx;
		}
		return _instance;
	}

	public void setUser(User user) {
		_user = user;
	}

	/**
	 * Loads from the database only while no user is cached; if the table is empty the result stays
	 * null and the next call queries again.
	 */
	public User getUser() {
		if (_user == null)
			_user = getUserFromDB(_ctx);
		return _user;
	}

	/**
	 * Unlike getUser, never queries the database.
	 */
	public User getValidUser() {
		return _user;
	}

	public String getUserSession() {
		return _user != null ? _user.getSessionID() : null;
	}

	public String getUserID() {
		return _user != null ? _user.getUserID() : null;
	}

	public String getUserName() {
		return _user != null ? _user.getUserName() : null;
	}

	/**
	 * 从数据库中获取user信息
	 * 
	 * @param ctx
	 * @return
	 */
	public User getUserFromDB(Context ctx) {
		User user = null;

		Cursor c = UserDB.getInstance(ctx).queryUser();
		if (c.getCount() > 0) {
			// Each row overwrites user, so with several rows the last one is returned; with no
			// rows the result is null.
			while (c.moveToNext()) {
				user = new User();
				user.setBipAccount(c.getString(c.getColumnIndex("bipAccount")));
				user.setUserID(c.getString(c.getColumnIndex("userID")));
				user.setUserName(c.getString(c.getColumnIndex("userName")));
				user.setSessionID(c.getString(c.getColumnIndex("sessionID")));
				user.setEmployeeID(c.getString(c.getColumnIndex("employeeID")));
				user.setMobile(c.getString(c.getColumnIndex("mobile")));
				user.setJoinDate(c.getString(c.getColumnIndex("joinDate")));
				user.setDept(c.getString(c.getColumnIndex("dept")));
				user.setPost(c.getString(c.getColumnIndex("post")));
				user.setUnitName(c.getString(c.getColumnIndex("unitName")));
				user.setSex(c.getString(c.getColumnIndex("sex")));
				user.setLoginName(c.getString(c.getColumnIndex("loginName")));
				user.setPassword(c.getString(c.getColumnIndex("password")));
				user.setLoginType(c.getString(c.getColumnIndex("loginType")));
				user.setCompany(c.getString(c.getColumnIndex("company")));
			}
		}
		c.close();
		return user;
	}

}
