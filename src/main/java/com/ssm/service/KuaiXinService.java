/*
 * Static helpers for a chat feature: they send requests to one server endpoint, parse its JSON
 * replies into KuaiXinGroup, KuaiXinFriends and KuaiXinMsg models, convert pushed message JSON
 * into those models, read local SQLite cursors, and download files into Constant.KUAIXINROOT. Each
 * server call builds a flat list of strings read as name, value, name, value and passes it to
 * HttpUtil.executeHttpPostWithParam. Fetch methods return the raw reply, and a matching parse
 * method turns it into models. Methods that need the current account read it from the Organization
 * singleton, so a user must be loaded before they are called.
 */
package com.ssm.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.android.util.DateUtil;
import com.android.util.LogUtil;
import com.android.util.RegexUtil;
import com.android.util.StringUtil;
import com.ssm.common.Constant;
import com.ssm.common.HttpUtil;
import com.ssm.common.ImageUtil;
import com.ssm.common.Organization;
import com.ssm.db.KuaiXinFriendsDB;
import com.ssm.db.KuaiXinGroupDB;
import com.ssm.db.KuaiXinMsgDB;
import com.ssm.db.SQLiteHelper;
import com.ssm.model.KuaiXinChatReceipt;
import com.ssm.model.KuaiXinFriends;
import com.ssm.model.KuaiXinGroup;
import com.ssm.model.KuaiXinMsg;
import com.ssm.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no fields. Most server replies are checked by comparing a fixed top-level value
 * with "0", and only a match counts as success.
 */
public class KuaiXinService {


	public static String loadGroup(Context ctx) {
		// Entries pair up by position: "api" goes with "getGroups" and "bipAccount" with the
		// account. Adding or dropping one entry shifts every later pair.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("getGroups");
		list.add("bipAccount");
		list.add(Organization.getInstance(ctx).getUser().getBipAccount());
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		// The reply is returned unparsed and can be passed to parseLoadGroup.
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		return resultData;
	}

	/**
	 * Builds one KuaiXinGroup for each element of the "info" array. A null or non-JSON reply makes
	 * the JSONObject constructor throw, and the catch turns that into an empty list. A failed
	 * top-level check also gives an empty list, so the method never returns null.
	 */
	public static List<KuaiXinGroup> parseLoadGroup(String resultData) {
		List<KuaiXinGroup> groupList = new ArrayList<KuaiXinGroup>();
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				JSONArray jsonArray = jsonObject1.getJSONArray("info");
				for (int i = 0; i < jsonArray.length(); i++) {
					KuaiXinGroup group = new KuaiXinGroup();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					group.setGroup_id(jsonObject.get("").toString());
					group.setGroupName(jsonObject.get("groupName").toString());
					group.setCreateBy(jsonObject.get("createBy").toString());
					group.setCreateDate(jsonObject.get("createDate").toString());
					// get throws when an element lacks a key, which ends the loop. The groups
					// added so far are kept: a bad third element leaves a list of two.
					groupList.add(group);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * Sends a request in the same shape as loadGroup but keyed by group_id, and returns the raw
	 * reply for parseGroupMembersString.
	 */
	public static String getGroupMembersString(String group_id) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("getGroupsMembers");
		list.add("group_id");
		list.add(group_id);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		return resultData;
	}

	public static List<KuaiXinFriends> parseGroupMembersString(String resultData) {
		// Null or empty input is filtered out here before parsing, so it yields an empty list
		// without a printed stack trace.
		boolean ret = StringUtil.isNotNullOrEmpty(resultData);
		List<KuaiXinFriends> friendList = new ArrayList<KuaiXinFriends>();
		try {
			if (ret) {
				JSONObject jsonObject1 = new JSONObject(resultData);
				if (jsonObject1.get("").toString().equals("0")) {
					JSONArray jsonArray = jsonObject1.getJSONArray("info");
					for (int i = 0; i < jsonArray.length(); i++) {
						KuaiXinFriends kuaiXinFriends = new KuaiXinFriends();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						kuaiXinFriends.setDept(jsonObject.get("dept").toString());
						kuaiXinFriends.setBipAccount(jsonObject.get("bipAccount").toString());
						kuaiXinFriends.setEmployeeId(jsonObject.get("employeeId").toString());
						kuaiXinFriends.setMobile(jsonObject.get("mobile").toString());
						kuaiXinFriends.setPost(jsonObject.get("post").toString());
						kuaiXinFriends.setSex(jsonObject.get("").toString());
						kuaiXinFriends.setUnitName(jsonObject.get("unitName").toString());
						kuaiXinFriends.setUserName(jsonObject.get("userName").toString());
						// A member missing any of these keys makes get throw, and only the members
						// parsed before it are returned.
						friendList.add(kuaiXinFriends);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendList;
	}

	/**
	 * Sends the member being removed together with the remover's account and name. Returns true
	 * only when the reply parses and its top-level value equals "0". A null reply, non-JSON text
	 * or any other value gives false.
	 */
	public static boolean deleteGroupMember(String bipAccount, String userName, String removeBy, String removeByName, String group_id) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("deleteGroupsMember");
		list.add("group_id");
		list.add(group_id);
		list.add("bipAccount");
		list.add(bipAccount);
		list.add("userName");
		list.add(userName);
		list.add("removeBy");
		list.add(removeBy);
		list.add("removeByName");
		list.add(removeByName);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps a pushed chat message into a received KuaiXinMsg: status 1, sendStatus 0, no local
	 * file, and partOf set to the logged-in account. Keys read with getString are required, while
	 * optString keys fall back to an empty string. The object is created before any field is read.
	 * A missing required key is therefore caught, and a partly filled message is returned instead
	 * of null.
	 */
	public static KuaiXinMsg getMsgFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinMsg kuaiXinMsg = null;
		try {
			kuaiXinMsg = new KuaiXinMsg();
			kuaiXinMsg.setFrom(msgJson.getString("from"));
			kuaiXinMsg.setStatus(1);
			kuaiXinMsg.setGroup_id(msgJson.optString("group_id"));
			kuaiXinMsg.setGroupName(msgJson.optString("groupName"));
			kuaiXinMsg.setTo(msgJson.getString(""));
			kuaiXinMsg.setUserName(msgJson.optString("userName"));
			kuaiXinMsg.setContent(msgJson.getString("content"));
			kuaiXinMsg.setDate_time(msgJson.getString("date_time"));
			kuaiXinMsg.setType(msgJson.getString("type"));
			kuaiXinMsg.setFilePath(msgJson.getString("filePath"));
			kuaiXinMsg.setLocalPath("");
			// voiceTime must be present, because getString throws otherwise, but it may be empty.
			// "12" sets 12 and "" sets 0. A non-numeric value makes Integer.valueOf throw, so
			// voiceTime and the fields after it stay unset.
			if (StringUtil.isNotNullOrEmpty(msgJson.getString("voiceTime"))) {
				kuaiXinMsg.setVoiceTime(Integer.valueOf(msgJson.getString("voiceTime")));
			} else {
				kuaiXinMsg.setVoiceTime(0);
			}
			kuaiXinMsg.setSendStatus(0);
			kuaiXinMsg.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kuaiXinMsg;
	}

	/**
	 * All four keys are required. On a missing key the partly filled receipt is still returned.
	 * updateLocalMsgStatus looks up the friend entry by this receipt's to value.
	 */
	public static KuaiXinChatReceipt getReceiptFromJson(JSONObject msgJson) {
		KuaiXinChatReceipt receipt = null;
		try {
			receipt = new KuaiXinChatReceipt();
			receipt.setFrom(msgJson.getString("from"));
			receipt.setGroup_id(msgJson.getString("group_id"));
			receipt.setTo(msgJson.getString(""));
			receipt.setDate_time(msgJson.getString("date_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receipt;
	}

	/**
	 * Turns a system notification into a text message that is both addressed to and owned by the
	 * current account, with no sender or group. Only date_time and msg are read from the JSON, and
	 * the body comes from "msg", not "content".
	 */
	public static KuaiXinMsg getSysMsgFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinMsg msg = null;
		try {
			msg = new KuaiXinMsg();
			msg.setDate_time(msgJson.getString("date_time"));
			msg.setContent(msgJson.getString("msg"));
			msg.setFilePath("");
			msg.setFrom("");
			msg.setGroup_id("");
			msg.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
			msg.setSendStatus(0);
			msg.setLocalPath("");
			msg.setStatus(1);
			msg.setTo(Organization.getInstance(ctx).getUser().getBipAccount());
			msg.setType("text");
			msg.setUserName("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Builds a recent-chat entry from an incoming message: the sender's account, the content as
	 * the latest message, and message status 0. The timestamp comes from the device clock through
	 * DateUtil, not from the message's date_time.
	 */
	public static KuaiXinFriends getKuaiXinFansFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinFriends fans = null;
		try {
			fans = new KuaiXinFriends();
			fans.setBipAccount(msgJson.getString("from"));
			fans.setUserName("");
			// throws when the message has no content
			fans.setMsg(msgJson.getString("content"));
			try {
				// optString returns an empty string for a missing key, so a message without
				// group_id gets an empty group id.
				fans.setGroupid(msgJson.optString("group_id"));
			} catch (Exception e) {
				fans.setGroupid("");
			}
			fans.setMsgDateTime(DateUtil.getDateAndTime());
			fans.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
			fans.setMsgStatus(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fans;
	}

	/**
	 * Builds a group conversation entry from an incoming group message. group_id, date_time and
	 * content are required. The unread count starts at 1, the content becomes the recent message,
	 * and the creator fields are set empty.
	 */
	public static KuaiXinGroup getKuaiXinGroupFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinGroup group = null;
		try {
			group = new KuaiXinGroup();
			group.setGroup_id(msgJson.getString("group_id"));
			group.setGroupName(msgJson.optString("groupName"));
			group.setCreateBy("");
			group.setCreateDate("");
			group.setUnReadNum(1);
			group.setMsgDateTime(msgJson.getString("date_time"));
			group.setMsgStatus(0);
			group.setRecentMsg(msgJson.getString("content"));
			group.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Returns the stored unReadNum of the first row for the account, or -1 when there is none.
	 * Callers can thus tell "no entry" (-1) from "entry with nothing unread" (0). The cursor is
	 * closed on both paths.
	 */
	public static int isExistRecentFriends(Context ctx, String bipAccount) {
		Cursor cursor = KuaiXinFriendsDB.getInstance(ctx).queryRecentFriendsBybipAccount(bipAccount);
		int unReadNum = -1;
		if (cursor.getCount() > 0) {
			// moveToNext moves from before the first row onto row 0, and the break stops after
			// reading that one row.
			while (cursor.moveToNext()) {
				unReadNum = cursor.getInt(cursor.getColumnIndex("unReadNum"));
				break;
			}
		}
		SQLiteHelper.closeCursor(cursor);
		return unReadNum;
	}

	/**
	 * Follows the same contract for a group id: -1 when the group is absent, otherwise its stored
	 * unReadNum.
	 */
	public static int isExistRecentGroup(Context ctx, String group_id) {
		Cursor cursor = KuaiXinGroupDB.getInstance(ctx).queryGroupByGroupid(group_id);
		int unReadNum = -1;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				unReadNum = cursor.getInt(cursor.getColumnIndex("unReadNum"));
				break;
			}
		}
		SQLiteHelper.closeCursor(cursor);
		return unReadNum;
	}

	/**
	 * Reads every recent-friend row into a KuaiXinFriends. A null cursor or zero rows gives an
	 * empty list.
	 */
	public static List<KuaiXinFriends> getRecentFriends(Context ctx) {
		Cursor cursor = KuaiXinFriendsDB.getInstance(ctx).queryRecentFriends();
		List<KuaiXinFriends> list = new ArrayList<KuaiXinFriends>();
		if (cursor != null && cursor.getCount() > 0) {
			// Column indexes are resolved once here, before the loop, and then reused for each
			// row.
			int userName = cursor.getColumnIndex("userName");
			int msg = cursor.getColumnIndex("msg");
			int unreadnum = cursor.getColumnIndex("unReadNum");
			int headPath = cursor.getColumnIndex("headPath");
			int msgDatetime = cursor.getColumnIndex("msgDateTime");
			int msgstatus = cursor.getColumnIndex("msgStatus");
			int dept = cursor.getColumnIndex("dept");
			int employeeid = cursor.getColumnIndex("employeeId");
			int mobile = cursor.getColumnIndex("mobile");
			int joindate = cursor.getColumnIndex("JoinDate");
			int post = cursor.getColumnIndex("post");
			int unitName = cursor.getColumnIndex("unitName");
			int sex = cursor.getColumnIndex("sex");
			int bipAccount = cursor.getColumnIndex("bipAccount");
			int orderflag = cursor.getColumnIndex("orderFlag");
			while (cursor.moveToNext()) {
				KuaiXinFriends fans = new KuaiXinFriends();
				fans.setBipAccount(cursor.getString(bipAccount));
				fans.setUserName(cursor.getString(userName));
				fans.setMsg(cursor.getString(msg));
				fans.setUnReadNum(cursor.getInt(unreadnum));
				fans.setHeadPath(cursor.getString(headPath));
				fans.setMsgDateTime(cursor.getString(msgDatetime));
				fans.setMsgStatus(cursor.getInt(msgstatus));
				fans.setDept(cursor.getString(dept));
				fans.setEmployeeId(cursor.getString(employeeid));
				fans.setMobile(cursor.getString(mobile));
				fans.setJoinDate(cursor.getString(joindate));
				fans.setPost(cursor.getString(post));
				fans.setUnitName(cursor.getString(unitName));
				fans.setSex(cursor.getString(sex));
				// orderFlag is read as a long, unlike the other numeric columns, which are ints.
				fans.setOrderFlag(cursor.getLong(orderflag));
				list.add(fans);
			}
		}
		if (cursor != null) {
			SQLiteHelper.closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Maps group rows the same way getRecentFriends maps friend rows. A null cursor gives an empty
	 * list. The column indexes are resolved before the row count is checked.
	 */
	public static List<KuaiXinGroup> getRecentGroups(Context ctx) {
		Cursor cursor = KuaiXinGroupDB.getInstance(ctx).queryGroups();
		List<KuaiXinGroup> list = new ArrayList<KuaiXinGroup>();
		if (cursor != null) {
			int createby = cursor.getColumnIndex("createBy");
			int createdate = cursor.getColumnIndex("createDate");
			int groupName = cursor.getColumnIndex("groupName");
			int partof = cursor.getColumnIndex("partOf");
			int recentMsg = cursor.getColumnIndex("recentMsg");
			int unreadnum = cursor.getColumnIndex("unReadNum");
			int group_id = cursor.getColumnIndex("group_id");
			int msgdatetime = cursor.getColumnIndex("msgDateTime");
			int msgstatus = cursor.getColumnIndex("msgStatus");
			int orderflag = cursor.getColumnIndex("orderFlag");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					KuaiXinGroup group = new KuaiXinGroup();
					group.setCreateBy(cursor.getString(createby));
					group.setCreateDate(cursor.getString(createdate));
					group.setGroupName(cursor.getString(groupName));
					group.setPartOf(cursor.getString(partof));
					group.setRecentMsg(cursor.getString(recentMsg));
					group.setUnReadNum(cursor.getInt(unreadnum));
					group.setGroup_id(cursor.getString(group_id));
					group.setMsgDateTime(cursor.getString(msgdatetime));
					group.setMsgStatus(cursor.getInt(msgstatus));
					group.setOrderFlag(cursor.getLong(orderflag));
					list.add(group);
				}
			}
			SQLiteHelper.closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Returns the first friend row for the account, or null. It fills fewer fields than
	 * getRecentFriends: msg, msgDateTime, employeeId and orderFlag stay unset.
	 */
	public static KuaiXinFriends queryFriendByBipAccount(Context ctx, String bipAccount) {
		Cursor cursor = KuaiXinFriendsDB.getInstance(ctx).queryRecentFriendsBybipAccount(bipAccount);
		if (cursor.getCount() > 0) {
			try {
				while (cursor.moveToNext()) {
					KuaiXinFriends friends = new KuaiXinFriends();
					friends.setBipAccount(cursor.getString(cursor.getColumnIndex("bipAccount")));
					friends.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
					friends.setDept(cursor.getString(cursor.getColumnIndex("dept")));
					friends.setSex(cursor.getString(cursor.getColumnIndex("sex")));
					friends.setType(cursor.getString(cursor.getColumnIndex("type")));
					friends.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
					friends.setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
					friends.setUnReadNum(cursor.getInt(cursor.getColumnIndex("unReadNum")));
					friends.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msgStatus")));
					// The cursor is closed here before the early return, because the close at the
					// end of the method is skipped on this path.
					SQLiteHelper.closeCursor(cursor);
					return friends;
				}
			} catch (Exception e) {

			}
		}
		SQLiteHelper.closeCursor(cursor);
		return null;

	}

	/**
	 * Logs the raw upload reply and then returns info.path when the top-level check passes. A
	 * failed check or any parse error gives null, and the exception is discarded.
	 */
	public static String parseUploadString(String result) {
		LogUtil.i("" + result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("").equals("0")) {
				return json.getJSONObject("info").getString("path");
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Downloads the server file named by path into Constant.KUAIXINROOT, keeping only the part
	 * after the last "/": "a/b/c.amr" is saved as KUAIXINROOT + "/c.amr". Returns that local path
	 * on success and null on any failure. The connection is opened and its input stream requested
	 * before the local path is checked.
	 */
	public static String downloadFile(String path) {
		OutputStream fileOut = null;
		try {
			String urlpath = "http://203.0.113.1:9090/plugins/exampleplugin/fileserver?api=download&path=" + path;
			URL url = new URL(urlpath);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			InputStream inStream = urlConn.getInputStream();
			// A path with no "/" has lastIndexOf -1, so substring starts at 0 and keeps the whole
			// path as the file name.
			String fileName = path.substring((path.lastIndexOf("/")) + 1, path.length());
			String sdpath = Constant.KUAIXINROOT + "/" + fileName;
			File file = new File(sdpath);
			// Rejects names that resolve outside the root. A file name of ".." would canonicalise
			// to the root's parent and fail this check.
			if (!isInsideRoot(file)) {
				return null;
			}
			// createNewFile leaves an existing file alone and returns false. FileOutputStream then
			// truncates it, so a same-named download overwrites it.
			file.createNewFile();
			fileOut = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = (inStream.read(buffer))) > 0) {
				fileOut.write(buffer, 0, length);
			}
			fileOut.flush();
			return sdpath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Fetches an account's avatar, decodes it as a Bitmap and saves it as bipAccount + ".png"
	 * under the root. Returns the local path, or null in four cases: the path resolves outside the
	 * root, the response is not 200, the body does not decode, or an exception is thrown. The
	 * connect timeout is 10 seconds.
	 */
	public static String getHeadImage(String bipAccount) {
		try {
			URL url = new URL("http://203.0.113.1:9090/plugins/exampleplugin/fileserver?api=downloadHeadImage&bipAccount=" + bipAccount);
			String localPath = Constant.KUAIXINROOT + "/" + bipAccount + ".png";
			if (!isInsideRoot(new File(localPath))) {
				return null;
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inStream);
				if (bitmap != null) {
					ImageUtil.savePicToSdcard(bitmap, localPath, 100);
					return localPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compares canonical paths, which resolves "." and ".." segments. The separator is appended so
	 * that a sibling folder does not pass: with root "/sd/kx", the path "/sd/kx2/f" would match a
	 * bare startsWith("/sd/kx"). The root itself fails, since its canonical path has no trailing
	 * separator. An IOException from canonicalisation reaches the callers, whose catch blocks turn
	 * it into null.
	 */
	private static boolean isInsideRoot(File file) throws IOException {
		String base = new File(Constant.KUAIXINROOT).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads one aggregate value from column 0 of the first row, so a query result of 7 returns 7.
	 * A cursor with no rows gives 0.
	 */
	public static int getKuaiXinUnReadNum(Context ctx) {
		Cursor cursor = KuaiXinFriendsDB.getInstance(ctx).querySumKuaiXinMsgUnReadNum();
		int num = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
				break;
			}
		}
		SQLiteHelper.closeCursor(cursor);
		return num;
	}

	/**
	 * Returns the group total the same way: column 0 of the first row, or 0 when there are no
	 * rows.
	 */
	public static int getGroupUnReadNum(Context ctx) {
		Cursor cursor = KuaiXinGroupDB.getInstance(ctx).querySumGroupUnReadNum();
		int num = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
				break;
			}
		}
		SQLiteHelper.closeCursor(cursor);
		return num;
	}

	public static int getSelfUnReadNum(Context ctx, String flag) {
		Cursor cursor;
		// The flag picks the table. A numeric flag such as "42" is parsed as a group id and
		// queried in the group table. Any other flag, such as "abc", is treated as a friend
		// account and queried in the chat table.
		if (RegexUtil.isNumber(flag)) {
			cursor = KuaiXinGroupDB.getInstance(ctx).querySelfUnReadNum(Integer.valueOf(flag));
		} else {
			cursor = KuaiXinFriendsDB.getInstance(ctx).querySelfChatUnReadNum(flag);
		}

		int num = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
				break;
			}
		}
		SQLiteHelper.closeCursor(cursor);
		return num;
	}

	//search friends
	public static List<KuaiXinFriends> searchFriends(String resultData) {
		// Parses search results using capitalised keys such as EmployeeId and UserName, unlike
		// parseMyFriendsString. It returns null when the top-level check fails or parsing throws,
		// but an empty list when the check passes with no usable entries.
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				JSONArray jsonArray = jsonObject1.getJSONArray("info");
				List<KuaiXinFriends> list = new ArrayList<KuaiXinFriends>();
				for (int i = 0; i < jsonArray.length(); i++) {
					KuaiXinFriends friend = new KuaiXinFriends();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					friend.setBipAccount(jsonObject.get("bipAccount").toString());
					// Entries whose account is null or empty are skipped, and their other keys are
					// never read.
					if (StringUtil.isNotNullOrEmpty(friend.getBipAccount())) {
						friend.setEmployeeId(jsonObject.get("EmployeeId").toString());
						friend.setUserName(jsonObject.get("UserName").toString());
						friend.setMobile(jsonObject.get("Mobile").toString());
						friend.setJoinDate(jsonObject.get("JoinDate").toString());
						friend.setDept(jsonObject.get("Dept").toString());
						friend.setPost(jsonObject.get("Post").toString());
						friend.setUnitName(jsonObject.get("unitName").toString());
						friend.setSex(jsonObject.get("").toString());
						list.add(friend);
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//create group
	public static KuaiXinGroup createGroup(Context ctx, String name, List<KuaiXinFriends> friends) {
		// Creates a group with the given name. The members are serialised by fastjson into a JSON
		// array string under friendInfo. Returns a group built from the reply's info object. A
		// null reply, a failed check or a parse error gives null.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("createGroup");
		list.add("groupName");
		list.add(name);

		// A null member list means the group starts with only the current user. That user is
		// copied field by field into a KuaiXinFriends so it serialises like any other member. An
		// empty non-null list is sent as "[]".
		if (friends == null) {
			friends = new ArrayList<KuaiXinFriends>();
			KuaiXinFriends friend = new KuaiXinFriends();
			User user = Organization.getInstance(ctx).getUser();
			friend.setBipAccount(user.getBipAccount());
			friend.setDept(user.getDept());
			friend.setEmployeeId(user.getEmployeeID());
			friend.setMobile(user.getMobile());
			friend.setJoinDate(user.getJoinDate());
			friend.setPost(user.getPost());
			friend.setUnitName(user.getUnitName());
			friend.setUserName(user.getUserName());
			friend.setSex(user.getSex());
			friends.add(friend);
		}
		list.add("friendInfo");
		list.add(JSON.toJSONString(friends));

		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		if (resultData != null) {
			try {
				JSONObject jsonObject1 = new JSONObject(resultData);
				if (jsonObject1.get("").toString().equals("0")) {
					KuaiXinGroup group = new KuaiXinGroup();
					// The cast throws if info is not an object, and the catch then leads to a null
					// return.
					JSONObject groupObject = (JSONObject) jsonObject1.get("info");
					group.setCreateBy(groupObject.get("createBy").toString());
					group.setCreateDate(groupObject.get("createDate").toString());
					group.setGroup_id(groupObject.get("").toString());
					group.setGroupName(groupObject.get("groupName").toString());
					return group;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//add more member
	public static int addGroupMember(Context ctx, String group_id, List<KuaiXinFriends> friends) {
		// Sends the requester's account along with the new members. Returns the reply's top-level
		// value as an int: "0" gives 0. It returns -1 when the reply is null, not JSON, or not an
		// integer.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("addGroupMember");
		list.add("group_id");
		list.add(group_id);
		list.add("bipAccount");
		list.add(Organization.getInstance(ctx).getUser().getBipAccount());
		list.add("friendInfo");
		list.add(JSON.toJSONString(friends));

		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		int intValue;
		try {
			String ret = new JSONObject(resultData).get("").toString();
			intValue = Integer.valueOf(ret);
		} catch (Exception e) {
			e.printStackTrace();
			intValue = -1;
		}
		return intValue;
	}

	//upadte Server Message Status(Person to Person)
	public static void updateServerMsgStatusForChat(String group_id, String from, String to, String date_time) {
		// Sends a one-to-one chat receipt. The reply is ignored, so a failed request goes
		// unnoticed here.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("chatReceipt");
		list.add("group_id");
		list.add(group_id);
		list.add("from");
		list.add(from);
		list.add("");
		list.add(to);
		list.add("date_time");
		list.add(date_time);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		HttpUtil.executeHttpPostWithParam(serverURL, list);
	}

	//upadte Server Message Status(Group)
	public static void updateServerMsgStatusForGroupChat(String group_id, String from, String to, String date_time) {
		// Uses the same request shape as updateServerMsgStatusForChat but the groupChatReceipt
		// api, and the reply is also ignored.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("groupChatReceipt");
		list.add("group_id");
		list.add(group_id);
		list.add("from");
		list.add(from);
		list.add("");
		list.add(to);
		list.add("date_time");
		list.add(date_time);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		HttpUtil.executeHttpPostWithParam(serverURL, list);
	}

	//upadte Server Message Status(Person to System Alert)
	public static void updateServerMsgStatusForAlertChat(String bipAccount, String type, String date_time) {
		// Acknowledges an alert by account, type and date_time. The reply is ignored.
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("kuaiXinAlertReceipt");
		list.add("bipAccount");
		list.add(bipAccount);
		list.add("type");
		list.add(type);
		list.add("date_time");
		list.add(date_time);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		HttpUtil.executeHttpPostWithParam(serverURL, list);
	}

	/**
	 * Updates the message row first. Then, if the recipient has a recent-chat entry whose status
	 * is not SEND_FAILED, that entry's status is reset to 0. A failed-send marker is therefore
	 * never cleared by a receipt.
	 */
	public static void updateLocalMsgStatus(Context ctx, KuaiXinChatReceipt receipt) {
		KuaiXinMsgDB.getInstance(ctx).updateMsgWithReceipt(receipt);
		KuaiXinFriends friends = queryFriendByBipAccount(ctx, receipt.getTo());
		if (friends != null && friends.getMsgStatus() != KuaiXinMsgDB.SEND_FAILED) {
			KuaiXinFriendsDB.getInstance(ctx).updateFriendsRecentMsgStatus(receipt.getTo(), 0);
		}
	}

	/**
	 * Requests the given account's friend list and returns the raw reply for parseMyFriendsString.
	 */
	public static String getMyFriendsString(String bipAccount) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("getFriends");
		list.add("bipAccount");
		list.add(bipAccount);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		return resultData;
	}

	/**
	 * Reads lowercase keys and always returns a list, empty on failure, whereas searchFriends
	 * returns null. Entries with an empty account are skipped.
	 */
	public static List<KuaiXinFriends> parseMyFriendsString(String resultData) {
		List<KuaiXinFriends> friendsList = new ArrayList<KuaiXinFriends>();
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				JSONArray jsonArray = jsonObject1.getJSONArray("info");
				for (int i = 0; i < jsonArray.length(); i++) {
					KuaiXinFriends friend = new KuaiXinFriends();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					friend.setBipAccount(jsonObject.get("bipAccount").toString());
					if (StringUtil.isNotNullOrEmpty(friend.getBipAccount())) {
						friend.setEmployeeId(jsonObject.get("employeeId").toString());
						friend.setUserName(jsonObject.get("userName").toString());
						friend.setMobile(jsonObject.get("mobile").toString());
						friend.setJoinDate(jsonObject.get("joinDate").toString());
						friend.setDept(jsonObject.get("dept").toString());
						friend.setPost(jsonObject.get("post").toString());
						friend.setUnitName(jsonObject.get("unitName").toString());
						friend.setSex(jsonObject.get("").toString());
						friendsList.add(friend);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendsList;
	}

	/**
	 * Returns 0 when the reply passes the top-level check. It returns 1 for every other outcome,
	 * including a null reply or a parse failure.
	 */
	public static int checkFriend(String mybipAccount, String friendBipAccount) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("isExistFriends");
		list.add("bipAccount");
		list.add(mybipAccount);
		list.add("friendBipAccount");
		list.add(friendBipAccount);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Sends the friends as a fastjson array under friendInfo. Returns 0 on a passing reply and 1
	 * otherwise.
	 */
	public static int addFriend(String bipAccount, List<KuaiXinFriends> friends) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("addFriends");
		list.add("bipAccount");
		list.add(bipAccount);
		list.add("friendInfo");
		list.add(JSON.toJSONString(friends));
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Returns 0 on a passing reply and 1 for any other value, a null reply or non-JSON text.
	 */
	public static int deletedFriend(String bipAccount, String friendBipAccount) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("deleteFriends");
		list.add("bipAccount");
		list.add(bipAccount);
		list.add("friendBipAccount");
		list.add(friendBipAccount);
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Sends the new name and group id together with the given user serialised by fastjson. Returns
	 * true only on a passing reply.
	 */
	public static boolean alterGroupName(Context ctx, String roomName, String group_id, User user) {
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("alterGroupName");
		list.add("groupName");
		list.add(roomName);
		list.add("group_id");
		list.add(group_id);
		list.add("friendInfo");
		list.add(JSON.toJSONString(user));
		String serverURL = "http://203.0.113.1:9090/plugins/exampleplugin/myserv";
		String resultData = HttpUtil.executeHttpPostWithParam(serverURL, list);
		try {
			JSONObject jsonObject1 = new JSONObject(resultData);
			if (jsonObject1.get("").toString().equals("0")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only from and date_time are required here. group_id, groupName and userName fall back to an
	 * empty string, and no other field of the message is set. A missing required key still returns
	 * the partly filled object.
	 */
	public static KuaiXinMsg getAlertMsgFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinMsg kuaiXinMsg = null;
		try {
			kuaiXinMsg = new KuaiXinMsg();
			kuaiXinMsg.setFrom(msgJson.getString("from"));
			kuaiXinMsg.setGroup_id(msgJson.optString("group_id"));
			kuaiXinMsg.setGroupName(msgJson.optString("groupName"));
			kuaiXinMsg.setUserName(msgJson.optString("userName"));
			kuaiXinMsg.setDate_time(msgJson.getString("date_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kuaiXinMsg;
	}

	/**
	 * Unlike getAlertMsgFromJson, from is optional here, so only a missing date_time throws. In
	 * that case the object is returned with the earlier fields already set.
	 */
	public static KuaiXinMsg getDeleteGroupsMemberMsgFromJson(Context ctx, JSONObject msgJson) {
		KuaiXinMsg kuaiXinMsg = null;
		try {
			kuaiXinMsg = new KuaiXinMsg();
			kuaiXinMsg.setFrom(msgJson.optString("from"));
			kuaiXinMsg.setGroup_id(msgJson.optString("group_id"));
			kuaiXinMsg.setUserName(msgJson.optString("userName"));
			kuaiXinMsg.setDate_time(msgJson.getString("date_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kuaiXinMsg;
	}
}
