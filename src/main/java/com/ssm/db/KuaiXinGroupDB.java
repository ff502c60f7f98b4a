/*
 * Manages group conversations. GroupInfo rows hold each group's name, latest message, unread count
 * and orderFlag timestamp, and KuaiXinMsg holds the messages. Most reads and writes filter by
 * partOf, the logged-in user's account, which is resolved through the context stored on the first
 * getInstance call. History is paged 20 rows at a time by descending ID, passing back the oldest
 * ID already shown.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.util.DateUtil;
import com.android.util.StringUtil;
import com.ssm.common.Organization;
import com.ssm.model.KuaiXinGroup;

public class KuaiXinGroupDB {
	private SQLiteDatabase _database;
	private static Context context;
	private static KuaiXinGroupDB dbManager;

	public KuaiXinGroupDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	public static KuaiXinGroupDB getInstance(Context ctx) {
		if (dbManager == null) {
			dbManager = new KuaiXinGroupDB(ctx);
			context = ctx;
		}
		return dbManager;
	}

	public void insertIntoGroup(KuaiXinGroup group) {
		_database
				.execSQL(
						"INSERT INTO GroupInfo(group_id,groupName,createDate,createBy,partOf,unReadNum,msgDateTime,orderFlag,msgStatus) VALUES(?,?,?,?,?,?,?,?,?)",
						new Object[] { group.getGroup_id(),
								group.getGroupName(), group.getCreateDate(),
								group.getCreateBy(), group.getPartOf(),
								group.getUnReadNum(), group.getMsgDateTime(),
								DateUtil.getDate("yyyyMMddHHmmss"),
								group.getMsgStatus() });
	}

	/**
	 * Unlike the friends version, recentMsg, unReadNum and msgStatus are always written. Only
	 * msgDateTime is optional, and when it is non-empty it also refreshes orderFlag. Exceptions
	 * from the update are swallowed.
	 */
	public void updateGroupRecentMsg(String group_id, String msg,
			int unReadNum, int msgStatus, String msgDateTime) {
		ContentValues cv = new ContentValues();
		cv.put("recentMsg", msg);
		cv.put("unReadNum", unReadNum);
		cv.put("msgStatus", msgStatus);

		if (StringUtil.isNotNullOrEmpty(msgDateTime)) {
			cv.put("msgDateTime", msgDateTime);
			cv.put("orderFlag", DateUtil.getDate("yyyyMMddHHmmss"));
		}
		try {
			_database.update("GroupInfo", cv, "group_id=? and partof= ?",
					new String[] {
							String.valueOf(group_id),
							String.valueOf(Organization.getInstance(context)
									.getUser().getBipAccount()) });
		} catch (Exception e) {
		}
	}

	/**
	 * Sets this group's counter to 0 under the current user.
	 */
	public void updateGroupUnReadNum(String group_id, int unReadNum) {
		ContentValues cv = new ContentValues();
		cv.put("unReadNum", 0);
		_database.update("GroupInfo", cv, "group_id=? and partof= ?",
				new String[] {
						String.valueOf(group_id),
						String.valueOf(Organization.getInstance(context)
								.getUser().getBipAccount()) });
	}

	public Cursor queryGroupByGroupid(String group_id) {
		Cursor cursor = _database.rawQuery(
				"SELECT * FROM GroupInfo where group_id=? and partOf=?",
				new String[] {
						String.valueOf(group_id),
						String.valueOf(Organization.getInstance(context)
								.getUser().getBipAccount()) });
		return cursor;
	}

	public Cursor queryGroups() {
		Cursor cursor = null;
		try {
			cursor = _database.rawQuery(
					"SELECT * FROM GroupInfo where partOf=?",
					new String[] { String.valueOf(Organization
							.getInstance(context).getUser().getBipAccount()) });
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Removes only the GroupInfo row. Messages go through deleteGroupRecordByGroupid, which
	 * matches on group_id alone.
	 */
	public void deleteGroupByGroupid(String group_id) {
		_database.execSQL("DELETE FROM GroupInfo where group_id=? and partOf=?",
				new Object[] {
						String.valueOf(group_id),
						String.valueOf(Organization.getInstance(context)
								.getUser().getBipAccount()) });
	}

	public void deleteGroupRecordByGroupid(String group_id) {
		_database.execSQL("DELETE FROM KuaiXinMsg where group_id=?",
				new Object[] { String.valueOf(group_id) });
	}

	/**
	 * Matches on group_id only, so the name changes in every user's copy of the group.
	 */
	public void alterGroupName(String group_id, String group_name) {
		ContentValues cv = new ContentValues();
		cv.put("groupName", group_name);
		_database.update("GroupInfo", cv, "group_id=?",
				new String[] { String.valueOf(group_id) });
	}

	public Cursor querySumGroupUnReadNum() {
		Cursor cursor = _database.rawQuery(
				"SELECT SUM(unReadNum) FROM GroupInfo where partOf=?",
				new String[] { String.valueOf(Organization.getInstance(context)
						.getUser().getBipAccount()) });
		return cursor;
	}

	/**
	 * The int group_id is placed in the SQL as a quoted literal, so 42 becomes group_id='42'.
	 */
	public Cursor querySelfUnReadNum(int group_id) {
		Cursor cursor = _database
				.rawQuery(
						"SELECT unReadNum FROM GroupInfo where partOf=? and group_id='" + group_id + "'",
						new String[] { String.valueOf(Organization
								.getInstance(context).getUser()
								.getBipAccount()) });
		return cursor;
	}

	/**
	 * ID 0 loads the latest 20 messages. Otherwise ID is the smallest ID already loaded, and the
	 * next 20 older messages come back, still newest first. For example, with IDs 100 down to 81
	 * on screen, passing 81 returns 80 down to 61.
	 */
	public Cursor queryKuaiXinGroupMsg(int ID, String group_id) {
		String sql = "";
		if (ID == 0)
			sql = "select * from KuaiXinMsg where  group_id=? and partOf=? order by ID desc limit 20";
		else
			sql = "select * from KuaiXinMsg where ID <"
					+ ID
					+ "  and group_id=? and partOf=? order by ID desc limit 20";
		Cursor cursor = _database.rawQuery(sql, new String[] {
				String.valueOf(group_id),
				String.valueOf(Organization.getInstance(context).getUser()
						.getBipAccount()) });
		return cursor;
	}

	/**
	 * Returns every message from ID up to the newest, newest first, with no limit.
	 */
	public Cursor queryKuaiXinGroupMsgWithID(int ID, String group_id) {
		String sql = "select * from KuaiXinMsg where ID >=" + ID
				+ "  and group_id=? and partOf=? order by ID desc";
		Cursor cursor = _database.rawQuery(sql, new String[] {
				String.valueOf(group_id),
				String.valueOf(Organization.getInstance(context).getUser()
						.getBipAccount()) });
		return cursor;
	}

	/**
	 * Pages the same way as queryKuaiXinGroupMsg, but keeps only text messages whose content
	 * contains msg. Any % or _ inside msg still acts as a LIKE wildcard.
	 */
	public Cursor searchKuaiXinGroupMsg(int ID, String group_id, String msg) {
		String sql = "";
		if (ID == 0)
			sql = "select * from KuaiXinMsg where  group_id=? and partOf=? and content like ? and type='text'  order by ID desc limit 20";
		else
			sql = "select * from KuaiXinMsg where ID <"
					+ ID
					+ "  and group_id=? and partOf=? and content like ? and type='text' order by ID desc limit 20";
		Cursor cursor = _database.rawQuery(sql, new String[] {
				String.valueOf(group_id),
				String.valueOf(Organization.getInstance(context).getUser()
						.getBipAccount()),
				"%" + msg + "%" });
		return cursor;
	}

	/**
	 * Pages around a search hit. ID 0 loads the latest 20. 'first' returns the hit plus the 19
	 * after it, ascending. 'bottom' returns the 20 after ID, ascending. 'top' returns the 20
	 * before ID, descending. When ID is non-zero, direction must be one of these three.
	 */
	public Cursor queryKuaiXinGroupMsgFromSearch(int ID, String group_id,
			String direction) {
		String sql = null;
		if (ID == 0)
			sql = "select * from KuaiXinMsg where  group_id=? and partOf=? order by ID desc limit 20";
		else {
			if (direction.equals("first")) {
				sql = "select * from KuaiXinMsg where ID >=" + ID
						+ "  and group_id=? and partOf=? order by ID asc limit 20";
			} else if (direction.equals("bottom")) {
				sql = "select * from KuaiXinMsg where ID >" + ID
						+ "  and group_id=? and partOf=? order by ID asc limit 20";
			} else if (direction.equals("top")) {
				sql = "select * from KuaiXinMsg where ID <" + ID
						+ "  and group_id=? and partOf=? order by ID desc limit 20";
			}
		}
		Cursor cursor = _database.rawQuery(sql, new String[] {
				String.valueOf(group_id),
				String.valueOf(Organization.getInstance(context).getUser()
						.getBipAccount()) });
		return cursor;
	}

}
