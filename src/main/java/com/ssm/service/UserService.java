/*
 * Builds a User from a profile reply. A missing ret or a malformed body returns null. ret "0"
 * without an info object returns an unfilled User, because the User is created before info is
 * read.
 */
package com.ssm.service;

import com.ssm.model.User;

import org.json.JSONObject;

public class UserService {

	public static User parseUserInfoString(String object) {

		User user = null;
		try {
			JSONObject obj = new JSONObject(object);
			JSONObject jsonObj = null;
			String ret = obj.getString("ret");
			if (ret.equals("0")) {
				user = new User();
				jsonObj = obj.getJSONObject("info");
				user.setUserName(jsonObj.optString("UserName"));
				// Server keys differ from the field names: Coporation fills company, Position
				// fills post, and Tel fills mobile.
				user.setCompany(jsonObj.optString("Coporation"));
				user.setPost(jsonObj.optString("Position"));
				user.setMobile(jsonObj.optString("Tel"));
				user.setOfficeTel(jsonObj.optString("OfficeTel"));
				user.setHomeTel(jsonObj.optString("HomeTel"));
				user.setEmail(jsonObj.optString("Email"));
				user.setAddress(jsonObj.optString("Address"));
				user.setCity(jsonObj.optString("City"));
				user.setProvince(jsonObj.optString("Province"));
				user.setZip(jsonObj.optString("Zip"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
