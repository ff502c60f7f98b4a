/*
 * Logs a user in against Url.saleInterface in two ways and parses two other server responses. Both
 * login methods check their input, then POST a flat list of alternating parameter names and values
 * through HttpUtil. On ret "0" they save the user to UserDB, either the full record or only the
 * session depending on updateUserInfo. They then copy the session and credentials into the "sys"
 * preferences. Failures come back through the err, success and ignoreConditions fields of
 * LoginResult, never as exceptions.
 */
package com.ssm.service;

import android.content.Context;

import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.ssm.common.HttpUtil;
import com.ssm.common.Url;
import com.ssm.db.UserDB;
import com.ssm.model.LoginResult;
import com.ssm.model.User;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginService {
	/**
	 * 销售用户登录
	 * 
	 * @param context
	 *            上下文
	 * @param userID
	 *            用户ID
	 * @param pwd
	 *            密码
	 * @param updateUserInfo
	 *            说明:true:登录时，更新用户信息;false:只更新session,不更新用户信息;
	 */
	public LoginResult login(Context context, String userID, String pwd,
			boolean updateUserInfo) {
		// Every failure path sets success false and ignoreConditions true; the success path never
		// sets ignoreConditions.
		LoginResult result = new LoginResult();
		// 判断用户名密码不能为空
		if (userID == null || userID.equals("")) {
			String errString = context
					.getString(R.string.login_memo_name_null);
			result.setErr(errString);
			result.setSuccess(false);
			result.setIgnoreConditions(true);
		} else if (pwd == null || pwd.equals("")) {
			String errString = context.getString(R.string.login_memo_pwd_null);
			result.setErr(errString);
			result.setSuccess(false);
			result.setIgnoreConditions(true);
		} else {
			String url = Url.saleInterface;
			// HttpUtil reads this list as name/value pairs ("api"="login", "userid", "pwd"), so
			// the order of the adds matters.
			List<String> list = new ArrayList<String>();
			list.add("api");
			list.add("login");
			list.add("userid");
			list.add(userID);
			list.add("pwd");
			list.add(pwd);
			String jsonData = HttpUtil.executeHttpPostWithParam(context, url,
					list);
			// A null or empty response is reported as login_memo_login_failed.
			if (!StringUtil.isNotNullOrEmpty(jsonData)) {
				String errString = context
						.getString(R.string.login_memo_login_failed);
				result.setErr(errString);
				result.setSuccess(false);
				result.setIgnoreConditions(true);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					// getString throws when "ret" is missing; the catch then reports failure with
					// no err text.
					String resultCode = jsonObject.getString("ret");
					if (resultCode.equals("0")) {
						// success is set before "info" is read, so if the cast or a later get
						// throws, the catch resets it to false.
						result.setSuccess(true);
						// From here on jsonObject is the "info" object, so every key below is read
						// from it.
						jsonObject = (JSONObject) jsonObject.get("info");
						// 需要更新内部用户数据库
						if (updateUserInfo) {
							User user = new User();
							user.setSessionID(jsonObject.optString("SessionID"));
							user.setUserID(jsonObject.optString("UserId"));
							user.setUserName(jsonObject.optString("UserName"));
							user.setBipAccount(jsonObject.optString("Bip"));
							user.setCompany(jsonObject.optString("Company"));
							user.setMobile(jsonObject.optString("Mobile"));
							user.setDept(jsonObject.optString("Dept"));
							user.setLoginName(userID);
							user.setPassword(pwd);
							user.setLoginType("sale");
							// 更新用户列表
							UserDB.getInstance(context).updateUser(user);
						} else {
							// Only the session is refreshed here; get("SessionID") throws when
							// that key is missing, unlike the optString calls above.
							UserDB db = UserDB.getInstance(context);
							// 仅更新session
							db.updateSession(jsonObject.get("SessionID")
									.toString());
						}
						// 将此次登录信息存入SharedPreferenceUtils
						SharedPreferenceUtils.setPrefString(context, "sys",
								"session",
								"ASP.NET_SessionId="
										+ jsonObject.get("SessionID")
												.toString());
						// The session preference written just above holds "ASP.NET_SessionId="
						// followed by the ID; the login type written here is "sale" for this
						// method and "bip" for loginbyBIP.
						SharedPreferenceUtils.setPrefString(context, "sys",
								"loginType", "sale");
						SharedPreferenceUtils.setPrefString(context, "sys",
								"userId", jsonObject.optString("UserId"));
						// The password is stored exactly as the caller typed it.
						SharedPreferenceUtils.setPrefString(context, "sys",
								"pwd", pwd);
						SharedPreferenceUtils.setPrefString(context, "sys",
								"userNameAtSalesSys", jsonObject.optString("UserName"));
						// 部门信息
						SharedPreferenceUtils.setPrefString(context, "sys",
								"Department",
								jsonObject.optString("Department"));
						// optString stores "" when the server sends no url.
						SharedPreferenceUtils.setPrefString(context, "sys",
								"url", jsonObject.optString("url"));
					} else {
						result.setSuccess(false);
						// getString throws when "err" is absent, which leads to the catch and a
						// result with no err text.
						String errString = jsonObject.getString("err");
						result.setIgnoreConditions(true);
						result.setErr(errString);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.setSuccess(false);
					result.setIgnoreConditions(true);
				}
			}
		}
		return result;
	}

	public static LoginResult loginbyBIP(Context ctx, String accountName,
			String password, boolean updateUserInfo) {
		// Each validation failure returns at once with a localized message.
		LoginResult result = new LoginResult();
		// 校验账户及密码
		if (accountName == null || accountName.equals("")) {
			result.setSuccess(false);
			result.setIgnoreConditions(true);
			result.setErr(ctx.getString(R.string.login_memo_name_null));
			return result;
		}
		if (password == null || password.equals("")) {
			result.setErr(ctx.getString(R.string.login_memo_pwd_null));
			result.setSuccess(false);
			result.setIgnoreConditions(true);
			return result;
		}
		String url = Url.saleInterface;
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("loginbybip");
		list.add("bip");
		list.add(accountName);
		list.add("bpwd");
		list.add(password);
		// Unlike login, an empty response here is reported as connectTimeOut.
		String jsonData = HttpUtil.executeHttpPostWithParam(ctx, url, list);
		if (StringUtil.isNotNullOrEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String resultCode = jsonObject.getString("ret");
				if (resultCode.equals("0")) {
					result.setSuccess(true);
					jsonObject = (JSONObject) jsonObject.get("info");
					// 需要更新内部用户数据库
					if (updateUserInfo) {
						User user = new User();
						// get().toString() throws when SessionID, EmployeeId or UserId is missing,
						// so the user is not saved and the catch reports failure.
						user.setSessionID(jsonObject.get("SessionID")
								.toString());
						user.setBipAccount(accountName);
						user.setEmployeeID(jsonObject.get("EmployeeId")
								.toString());
						user.setUserID(jsonObject.get("UserId").toString());
						// The BIP response carries no user name, so an empty one is stored.
						user.setUserName("");
						user.setLoginName(accountName);
						user.setPassword(password);
						user.setLoginType("bip");
						user.setCompany(jsonObject.optString("Company"));
						// 更新用户列表
						UserDB.getInstance(ctx).updateUser(user);
					} else {
						UserDB db = UserDB.getInstance(ctx);
						// 仅更新session
						db.updateSession(jsonObject.get("SessionID")
								.toString());
					}
					// 将此次登录信息存入SharedPreferenceUtils
					SharedPreferenceUtils.setPrefString(ctx, "sys",
							"loginType", "bip");
					SharedPreferenceUtils.setPrefString(ctx, "sys", "session",
							"ASP.NET_SessionId="
									+ jsonObject.get("SessionID").toString());
					// Stores the BIP account name under "userId", whereas login stores the
					// server's UserId there.
					SharedPreferenceUtils.setPrefString(ctx, "sys", "userId",
							accountName);
					SharedPreferenceUtils.setPrefString(ctx, "sys", "pwd",
							password);
				} else {
					result.setSuccess(false);
					String errString = jsonObject.getString("err");
					result.setIgnoreConditions(true);
					result.setErr(errString);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setSuccess(false);
				result.setIgnoreConditions(true);
			}
		} else {
			result.setSuccess(false);
			result.setIgnoreConditions(true);
			result.setErr(ctx.getString(R.string.connectTimeOut));
		}
		return result;
	}

	/**
	 * 解析轮播图String
	 * 
	 * @param ctx
	 * @param result
	 * @return
	 */
	public static ArrayList<String> parseWheelString(Context ctx, String result) {
		// Treats ret "1" as success and collects each "url" from the "package" array. Any
		// exception, including a missing "ret" passed to json.get, shows the pub_fail_parse toast
		// and returns what was parsed so far.
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(result);
			if (json.get("ret").toString().equals("1")) {
				JSONArray jArray = json.getJSONArray("package");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jo = jArray.getJSONObject(i);
					list.add(jo.optString("url"));
				}
			} else {
				if(StringUtil.isNotNullOrEmpty(json.optString("err"))){
					UIUtil.showToast(ctx, json.optString("err"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIUtil.showToast(ctx, ctx.getString(R.string.pub_fail_parse));
		}
		return list;
	}

	/**
	 * 解析最新版本号
	 * 
	 * @param result
	 *            String
	 * @return
	 */
	public static String parseVersionString(String result) {
		// "9999" is returned whenever parsing fails or ret is not "0"; otherwise the "info" string
		// is returned as is.
		String code = "9999";
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("ret").equals("0")) {
				code = json.getString("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
