/*
 * Parses replies from several endpoints into plain values or models: a ret code, a
 * success-or-error string, a CodeResult, and a list of YHDD rows. The string parsers report
 * success with "0" and otherwise return a server message or a default. Every YHDD row merges one
 * shared room object with, at most, one yhhdroom item.
 */
package com.ssm.service;

import com.ssm.model.CodeResult;
import com.ssm.model.YHDD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHDDService {

	// 清洗
	public static String parseCleanString(String object) {

		// This stays "-1" only when the string cannot be parsed. A parsed object without ret gives
		// "" from optString.
		String ret = "-1";
		try {

			JSONObject obj = new JSONObject(object);
			ret = obj.optString("ret");

		} catch (Exception e) {

		}

		return ret;
	}

	public static String parseYHString(String object) {

		// Returns "-1" when parsing fails. When ret is not "0" it returns the err text, which may
		// be "".
		String str = "-1";
		try { 
			JSONObject obj = new JSONObject(object);
			String ret = obj.optString("ret");
			if (ret.equals("0")) {
				return str = "0";//请求成功
			}
			str = obj.optString("err");
		} catch (Exception e) {

		}

		return str;
	}

	public static CodeResult parseCodeResultString(String object) {
		CodeResult result = new CodeResult();
		try {
			// Every bracket in the text is stripped, so a one-element array reply parses as its
			// inner object. Brackets inside values are removed too. A null object throws
			// NullPointerException here, which the JSONException catch below does not handle.
			object = object.replace("[", "");
			object = object.replace("]", "");
			JSONObject obj = new JSONObject(object);
			String ret = obj.optString("ret");
			if (ret.equals("0")) {
				JSONObject jobj = obj.getJSONObject("info");

				result.setCode(jobj.optString("code"));
				result.setCreatetime(jobj.optString("createtime"));
				result.setName(jobj.optString("name"));
				result.setPhone(jobj.optString("phone"));
				result.setStatus(jobj.optString("status"));
				result.setUsedtime(jobj.optString("usedtime"));
				result.setUsername(jobj.optString("username"));
				result.setImgurl(jobj.optString("imgurl"));
			} else {
				// On failure the message comes from info, not from err.
				result.setErr(obj.optString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErr("\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}

		return result;

	}

	/**
	 * Works like parseYHString but returns "" instead of "-1" when the body cannot be parsed.
	 */
	public static String judgeYHDDString(String object) {

		String str = "";
		try {
			JSONObject obj = new JSONObject(object);
			String ret = obj.optString("ret");
			if (ret.equals("0")) {
				return str = "0";
			}
			str = obj.optString("err");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Returns an empty list when ret is not "0" or when room or yhhdroom is missing. A non-object
	 * yhhdroom element stops the loop and keeps the rows already added.
	 */
	public static ArrayList<YHDD> parseYHDDString(String object) {
		ArrayList<YHDD> yhddList = new ArrayList<YHDD>();
		try {

			JSONObject obj = new JSONObject(object);
			JSONObject roomJson;
			JSONArray newRoomArray;
			String ret = obj.optString("ret");
			if (ret.equals("0")) {
				roomJson = obj.getJSONObject("room");
				String areaname = roomJson.optString("areaname");
				String addr = roomJson.optString("addr");
				String cstname = roomJson.optString("cstname");
				String usestate = roomJson.optString("usestate");

				newRoomArray = obj.getJSONArray("yhhdroom");
				int len = newRoomArray.length();
				// With an empty yhhdroom array, one row still carries the room's four fields.
				// Otherwise each item gives its own row. For example, two items give two rows that
				// share addr and cstname.
				if (len == 0) {
					YHDD yhdd = new YHDD();
					yhdd.setAddr(addr);
					yhdd.setAreaname(areaname);
					yhdd.setCstname(cstname);
					yhdd.setUsestate(usestate);
					yhddList.add(yhdd);

				} else {
					for (int i = 0; i < len; i++) {
						JSONObject newroomObj = newRoomArray.getJSONObject(i);
						YHDD yhdd = new YHDD();
						yhdd.setAddr(addr);
						yhdd.setAreaname(areaname);
						yhdd.setCstname(cstname);
						yhdd.setUsestate(usestate);

						yhdd.setId(newroomObj.optString("id"));
						// newareaname comes from the item's areaname, which is separate from the
						// room's areaname set above.
						yhdd.setNewareaname(newroomObj.optString("areaname"));
						yhdd.setNewroomid(newroomObj.optString("newroomid"));
						yhdd.setOnlyCode(newroomObj.optString("OnlyCode"));
						yhdd.setOwnerName(newroomObj.optString("OwnerName"));
						yhdd.setPrinttype(newroomObj.optString("printtype"));
						yhdd.setScanman(newroomObj.optString("scanman"));
						yhdd.setScantime(newroomObj.optString("scantime"));
						yhdd.setProjectname(newroomObj.optString("projectname"));
						yhdd.setExtension1(newroomObj.optString("Extension1"));

						yhddList.add(yhdd);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return yhddList;
	}
}
