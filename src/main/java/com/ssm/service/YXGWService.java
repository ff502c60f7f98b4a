/*
 * Converts a reply whose records carry title, creator, department, reviewer and url into YXGW
 * objects. Each field is read with optString, so absent ones become empty strings.
 */
package com.ssm.service;

import com.ssm.model.YXGW;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YXGWService {

	/**
	 * Items are read from "list", not "info". A ret other than "0" gives an empty list.
	 */
	public static ArrayList<YXGW> parseGWString(String object) {

		ArrayList<YXGW> yxgwList = new ArrayList<YXGW>();

		try {
			JSONArray array = null;
			JSONObject obj = new JSONObject(object);

			String ret = obj.optString("ret");
			if (ret.equals("0")) {
				array = obj.getJSONArray("list");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					YXGW yxgw=new YXGW();
					// A malformed body, a missing list array or a non-object element ends parsing.
					// Items already added are still returned.
					JSONObject opp = array.getJSONObject(i);
					yxgw.setId(opp.optString("id"));
					yxgw.setTitle(opp.optString("title"));
					yxgw.setCreatetime(opp.optString("createtime"));
					yxgw.setCreater(opp.optString("creater"));
					yxgw.setDept(opp.optString("dept"));
					yxgw.setReviewer(opp.optString("reviewer"));
					yxgw.setUrl(opp.optString("url"));
					yxgwList.add(yxgw);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return yxgwList;
	}
}
