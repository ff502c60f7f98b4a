package com.ssm.service;

import android.content.Context;

import com.ssm.common.HttpUtil;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.QuanCeng;
import com.ssm.model.QuanCengResult;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches "quan" entries for one area and the current user.
 */
public class QuanCengService {

	public static QuanCengResult quanCengResult;

	public QuanCengResult getQuanCeng(Context context, String areaid) {

		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("getquan");
		list.add("areaid");
		list.add(areaid);
		list.add("userid");
		// userid comes from the Organization instance for this context.
		list.add(Organization.getInstance(context).getUserID());

		String resultData = HttpUtil.executeHttpPostWithParam(context, Url.saleInterface, list);

		if (resultData != null && !"".equals(resultData)) {
			try {
				QuanCengResult result = new QuanCengResult();
				ArrayList<QuanCeng> quanCengArray = new ArrayList<QuanCeng>();
				// ret is not checked. A response without an "info" array throws JSONException, which
				// gives the failure result below.
				JSONObject obj = new JSONObject(resultData);
				JSONArray array = obj.getJSONArray("info");

				for (int index = 0; index < array.length(); index++) {
					JSONObject jsonObj = array.getJSONObject(index);
					QuanCeng quanCeng = new QuanCeng();

					quanCeng.setQuanId(jsonObj.get("quanId").toString());
					quanCeng.setQuanName(jsonObj.getString("quanName"));
					quanCengArray.add(quanCeng);
				}
				result.set_quanCeng(quanCengArray);
				return result;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// A null or "" body, or one the parsing above throws on, is a failure. It uses the same
		// failure text as ProjectService and is stored in the static field, so it is visible via
		// QuanCengService.quanCengResult.
		String str = context.getString(R.string.manual_memo_getproject_failed);
		quanCengResult = new QuanCengResult();
		quanCengResult.setErr(str);
		quanCengResult.setIgnoreConditions(true);
		quanCengResult.setSuccess(false);

		return quanCengResult;
	}
}
