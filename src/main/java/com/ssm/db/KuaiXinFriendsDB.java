/*
 * Maintains the recent-conversation list in RecentFriends and per-contact messages in KuaiXinMsg.
 * Reads are scoped by partOf, the logged-in user's account fetched from Organization. orderFlag
 * holds a yyyyMMddHHmmss timestamp that is refreshed whenever a message time is recorded, and it
 * drives the newest-first order. Removing a contact marks its row type '2', and the list query
 * shows only types '0' and '1'.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.util.DateUtil;
import com.android.util.StringUtil;
import com.ssm.common.Organization;
import com.ssm.model.KuaiXinFriends;

public class KuaiXinFriendsDB {
	private SQLiteDatabase _database;
	private static KuaiXinFriendsDB dbManager;
	private static Context ctx;

	public KuaiXinFriendsDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	/**
	 * ctx is stored only on the first call, and the query methods use it to look up the current
	 * user.
	 */
	public static KuaiXinFriendsDB getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new KuaiXinFriendsDB(context);
			ctx = context;
		}
		return dbManager;
	}

	/**
	 * When first is true the unread counter starts at 1, otherwise at 0. Null type, status, mood
	 * and headPath pass through nullToWhitespace, a null name becomes an empty string, and other
	 * fields are stored as given. There is no existence check before the insert.
	 */
	public void insertIntoRecentFriends(KuaiXinFriends fans, boolean first) {
		String type = fans.getType();
		String status = fans.getStatus();
		String groupid = fans.getGroupid();
		String mood = fans.getMood();
		String recentMsg = fans.getMsg();
		int unReadNum = 0;

		if (first)
			unReadNum = 1;
		String headPath = fans.getHeadPath();
		String bipAccount = fans.getBipAccount();
		String userName = fans.getUserName();
		if (userName == null)
			userName = "";
		String employeeId = fans.getEmployeeId();
		String mobile = fans.getMobile();
		String JoinDate = fans.getJoinDate();
		String dept = fans.getDept();
		String post = fans.getPost();
		String unitName = fans.getUnitName();
		String sex = fans.getSex();
		String partOf = fans.getPartOf();
		String msgDateTime = fans.getMsgDateTime();
		long orderFlag = DateUtil.getDate("yyyyMMddHHmmss");
		int msgStatus = fans.getMsgStatus();

		_database
				.execSQL(
						"INSERT INTO RecentFriends(userName,type,status,group_id,mood,msg,unReadNum,headPath,bipAccount,employeeId,mobile,JoinDate,dept,post,unitName,sex,partOf,msgDateTime,orderFlag,msgStatus) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {
								userName,
								StringUtil.nullToWhitespace(type),
								StringUtil.nullToWhitespace(status),
								groupid,
								StringUtil.nullToWhitespace(mood),
								recentMsg,
								unReadNum,
								StringUtil.nullToWhitespace(headPath),
								bipAccount,
								employeeId,
								mobile,
								JoinDate,
								dept,
								post,
								unitName,
								sex,
								partOf,
								msgDateTime,
								orderFlag,
								msgStatus
								});
	}

	/**
	 * Partial update: -1 for the ints and null for the strings leave that column unchanged.
	 * Setting msgDateTime also refreshes orderFlag, which moves the contact to the top of
	 * queryRecentFriends. The match is on bipAccount alone, so rows under every partOf change.
	 */
	public void updateFriendsRecentMsg(String bipAccount, String msg,
			int unReadNum, String msgDateTime, int msgStatus,String type) {
		ContentValues cv = new ContentValues();

		if (msg != null)
			cv.put("msg", msg);
		if (unReadNum != -1)
			cv.put("unReadNum", unReadNum);
		if (msgDateTime != null) {
			cv.put("msgDateTime", msgDateTime);
			cv.put("orderFlag", DateUtil.getDate("yyyyMMddHHmmss"));
		}
		if (msgStatus != -1)
			cv.put("msgStatus", msgStatus);
		if (type != null)
			cv.put("type", type);
		
		_database.update("RecentFriends", cv, "bipAccount=?",
				new String[] { String.valueOf(bipAccount) });
	}

	public void updateFriendsRecentMsgStatus(String bipAccount, int msgstatus) {
		ContentValues cv = new ContentValues();
		cv.put("msgStatus", msgstatus);
		_database.update("RecentFriends", cv, "bipAccount=?",
				new String[] { String.valueOf(bipAccount) });
	}

	/**
	 * Sets the unread counter to 0, which marks the conversation as read.
	 */
	public void updateKuaiXinUnReadNum(String bipAccount, int unReadNum) {
		ContentValues cv = new ContentValues();
		cv.put("unReadNum", 0);
		_database.update("RecentFriends", cv, "bipAccount=?",
				new String[] { String.valueOf(bipAccount) });
	}

	/**
	 * Returns a one-row cursor. SUM gives NULL rather than 0 when the user has no rows.
	 */
	public Cursor querySumKuaiXinMsgUnReadNum() {
		Cursor cursor = _database.rawQuery(
				"SELECT SUM(unReadNum) FROM RecentFriends where partOf=?",
				new String[] { String.valueOf(Organization.getInstance(ctx)
						.getUser().getBipAccount()) });
		return cursor;
	}

	public Cursor querySelfChatUnReadNum(String bipAccount) {
		Cursor cursor = _database
				.rawQuery(
						"SELECT unReadNum FROM RecentFriends where partOf=? and bipAccount=?",
						new String[] {
								String.valueOf(Organization.getInstance(ctx)
										.getUser().getBipAccount()),
								String.valueOf(bipAccount) });
		return cursor;
	}

	/**
	 * Any exception while running the query is swallowed, and null is then returned.
	 */
	public Cursor queryRecentFriends() {
		Cursor cursor = null;
		try {
			cursor = _database
					.rawQuery(
							"SELECT * FROM RecentFriends where (type='0' or type='1') and partOf=? order by orderFlag desc",
							new String[] { String.valueOf(Organization
									.getInstance(ctx).getUser()
									.getBipAccount()) });
		} catch (Exception e) {
		}
		return cursor;
	}

	public Cursor queryRecentFriendsBybipAccount(String bipAccount) {
		Cursor cursor = _database.rawQuery(
				"SELECT * FROM RecentFriends where bipAccount=? and partOf=?",
				new String[] {
						String.valueOf(bipAccount),
						String.valueOf(Organization.getInstance(ctx)
								.getUser().getBipAccount()) });
		return cursor;
	}

	/**
	 * Hides the contact by setting type '2' while keeping its row, then deletes the messages whose
	 * msgFrom is that account.
	 */
	public void deleteRecentFriendsBybipAccount(String bipAccount) {
		//重要：最近联系人列表中，type为2的数据代表已经被删除了的，即被移除快信列表了
		ContentValues cv = new ContentValues();
		cv.put("type", "2");
		_database.update("RecentFriends", cv, "bipAccount=?",
				new String[] { String.valueOf(bipAccount) });
		_database.execSQL("DELETE FROM KuaiXinMsg where msgFrom=?",
				new Object[] { String.valueOf(bipAccount) });
	}

	public void deleteKuaiXinMsgBybipAccount(String bipAccount) {
		_database.execSQL("DELETE FROM KuaiXinMsg where msgFrom=?",
				new Object[] { String.valueOf(bipAccount) });
	}

}
