/*
 * Updates the delivery fields of stored chat messages in the shared database. A receipt marks the
 * matching sent rows as received, and a timeout marks a sender's message as failed to send. Each
 * call changes every row its WHERE clause matches and does nothing when none match.
 */
package com.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ssm.model.KuaiXinChatReceipt;
import com.ssm.model.KuaiXinMsg;

/**
 * Chat messages of table KuaiXinMsg. A message is found by sender and date_time.
 */
public class KuaiXinMsgDB {
	/** status of a sent message once the receiver's receipt came back */
	public static final int STATUS_RECEIVED = 0;
	/** sendStatus of a message the server never took; RecentFriends keeps msgStatus 3 against receipts */
	public static final int SEND_FAILED = 3;
	private SQLiteDatabase _database;
	private static KuaiXinMsgDB dbManager;

	public KuaiXinMsgDB(Context context) {
		_database = SQLiteHelper.getSQLiteDatabase(context);
	}

	/**
	 * The first call's context builds the instance; later calls return that instance and ignore
	 * their own context.
	 */
	public static KuaiXinMsgDB getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new KuaiXinMsgDB(context);
		}
		return dbManager;
	}

	/**
	 * The receipt names the original message: from (this user), to (the receiver) and date_time.
	 */
	public void updateMsgWithReceipt(KuaiXinChatReceipt receipt) {
		ContentValues cv = new ContentValues();
		cv.put("status", STATUS_RECEIVED);
		// String.valueOf turns a null field into the text "null", so such a receipt matches only
		// rows that hold that text.
		_database.update("KuaiXinMsg", cv, "msgFrom=? and msgTo=? and date_time=?",
				new String[] { String.valueOf(receipt.getFrom()), String.valueOf(receipt.getTo()),
						String.valueOf(receipt.getDate_time()) });
	}

	public void sendMsgTimeOut(KuaiXinMsg msg) {
		ContentValues cv = new ContentValues();
		cv.put("sendStatus", SEND_FAILED);
		_database.update("KuaiXinMsg", cv, "msgFrom=? and date_time=? and partOf=?",
				new String[] { String.valueOf(msg.getFrom()), String.valueOf(msg.getDate_time()),
						String.valueOf(msg.getPartOf()) });
	}
}
