/*
 * Interprets sign-in replies without making any network call. signIn maps a response into a
 * SignInResult that holds either a SignIn record or the server's error. parseSignInString turns a
 * queue-number reply into a list, null or a message, depending on ret.
 */
package com.ssm.service;

import android.content.Context;

import com.ssm.model.QueueNo;
import com.ssm.model.SignIn;
import com.ssm.model.SignInResult;
import com.youfang.activity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInService {

	/**
	 * Takes a response that was already fetched. Null or empty input reports the localized sign-in
	 * failure. On ret "0", "info" is a single object whose values are trimmed. Any other ret
	 * copies ret and "err" and leaves signIn unset.
	 */
	public SignInResult signIn(Context context, String resultData) {

		SignInResult result = new SignInResult();

		if (resultData != null && !"".equals(resultData)) {
			JSONObject obj = null;
			SignIn si = new SignIn();
			try {
				obj = new JSONObject(resultData);
				String ret = obj.optString("ret");
				if (ret.equals("0")) {
					JSONObject jo = obj.getJSONObject("info");

					si.setRet(ret);
					si.setQueueNo(jo.optString("QueueNo").trim());
					si.setCstName(jo.optString("CstName").trim());
					si.setSaler(jo.optString("Saler").trim());
					si.setFaID(jo.optString("FaId").trim());
					si.setFaName(jo.optString("FaName").trim());

					result.setSignIn(si);

				} else {
					// optInt falls back to 1, so a missing or non-numeric ret still records a
					// non-zero code. For example, "abc" is stored as 1.
					result.setRet(obj.optInt("ret", 1));
					result.setErr(obj.optString("err"));
				}

			} catch (Exception e) {
				// A malformed body, or a ret "0" reply without an info object, is only logged. The
				// result then carries neither signIn nor an error.
				e.printStackTrace();
			}
		} else {
			String str = context.getString(R.string.signin_memo_signin_failed);
			result.setErr(str);
			result.setSuccess(false);
			result.setIgnoreConditions(true);
		}

		return result;
	}

	/**
	 * The return type depends on ret: "0" gives an ArrayList of QueueNo, "1" gives null, and any
	 * other value gives the info text as a String. A parse error also gives null, so callers need
	 * instanceof to tell these apart.
	 */
	public static Object parseSignInString(Context ctx, String object) {

		ArrayList<QueueNo> qncs = new ArrayList<QueueNo>();
		try {

			JSONObject obj = new JSONObject(object);
			JSONArray array = null;
			String ret = obj.optString("ret");
			if (ret.equals("0")) {

				array = obj.getJSONArray("info");

				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject opps = array.getJSONObject(i);
					QueueNo queueNo = new QueueNo();
					queueNo.setCstnames(opps.optString("cstnames").trim());
					queueNo.setQueueNo(opps.optString("QueueNo").trim());
					// Spaces are removed from the names before the queue number and a fixed label
					// are appended. For example, cstnames "A B" with QueueNo " 12" become
					// "AB-12(点击签到)".
					String namesAndQueueNo = opps.optString("cstnames").replaceAll(" ", "").trim();
					namesAndQueueNo += "-";
					namesAndQueueNo += opps.optString("QueueNo").trim();
					namesAndQueueNo += "(点击签到)";
					queueNo.setCstnamesAndQueueNo(namesAndQueueNo);
					qncs.add(queueNo);
				}
				return qncs;
			} else if (ret.equals("1")) {

				return null;
			} else {
				return obj.optString("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
