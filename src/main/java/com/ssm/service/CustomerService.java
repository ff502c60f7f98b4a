/*
 * Turns JSON response text from the sales server into model objects, and for some calls into a
 * toast for the user. Every method builds a JSONObject from the raw string, checks the "ret" code,
 * and copies named keys with optString, so a missing key becomes an empty string rather than an
 * error. Most methods treat "1" as success, but parseCustomerInfoString and parseAddCusString test
 * for "0". Methods that take a Context show the server's "err" text as a toast through UIUtil. On
 * a parse failure each method logs the stack trace and returns either an empty list, null or a
 * default, depending on the method.
 */
package com.ssm.service;

import android.content.Context;

import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.ssm.model.Area;
import com.ssm.model.CustomerLog;
import com.ssm.model.CustomerLogInfo;
import com.ssm.model.CustomerPhoto;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.model.TelProperty;
import com.ssm.model.TelRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerService {

	/**
	 * 解析客户列表
	 * @param ctx
	 * @param result
	 * @return
	 */
	public static List<Customers> parseCustomersString(Context ctx,String result){
		// The list is created before parsing, so the caller always gets a non-null list: it is
		// empty on malformed JSON or when ret is not "1".
		List<Customers> list = new ArrayList<Customers>();
		try {
			JSONObject json = new JSONObject(result);
			// optString gives "" for an absent "ret", so equals never throws here and a missing
			// code is handled like a failure.
			if (json.optString("ret").equals("1")) {
				JSONArray customers = json.getJSONArray("Customers");
				// Proj and areaid are top-level values and are copied into every customer, so each
				// row carries the context of its query.
				String proj = json.optString("Proj");
				String areaid = json.optString("areaid");
				for (int i = 0; i < customers.length(); i++) {
					JSONObject cus = customers.getJSONObject(i);
					Customers customer = new Customers();
					customer.setProj(proj);
					customer.setAreaid(areaid);
					customer.setCstid(cus.optString("cstid"));
					customer.setCstname(cus.optString("cstname"));
					customer.setCstxb(cus.optString("cstxb"));
					customer.setGjdate(cus.optString("gjdate"));
					customer.setCsthandtel(cus.optString("csthandtel"));
					customer.setHtroomname(cus.optString("htroomname"));
					customer.setContractid(cus.optString("contractid"));
					customer.setIscj(cus.optString("iscj"));
					list.add(customer);
				}
				// With zero customers, one placeholder holding only proj, areaid and an empty
				// cstid is added; a one-entry list whose cstid is "" therefore means "no
				// customers" rather than a real row.
				if (list.isEmpty()) {
					Customers customer = new Customers();
					customer.setProj(proj);
					customer.setAreaid(areaid);
					customer.setCstid("");
					list.add(customer);
				}
			}else{
				UIUtil.showToast(ctx, json.optString("err"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析电话记录
	 * @param result
	 * @return
	 */
	public static List<Object> parseCustomersRecordString(String result){
		// The result is positional: index 0 is a TelProperty, index 1 is the ret string, and index
		// 2, present only when ret is "1" or "2", is a List of TelRecord. Callers must cast by
		// position.
		List<Object> list = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject(result);
			// TelProperty and ret are added before ret is checked, so any parsable response yields
			// at least two entries; for example ret "0" returns [TelProperty, "0"].
			TelProperty tp = new TelProperty();
			tp.setMobileCity(json.optString("MobileCity"));
			tp.setMobileProvince(json.optString("MobileProvince"));
			list.add(tp);
			String ret = json.optString("ret");
			list.add(ret);
			if (ret.equals("1") || ret.equals("2")) {
				List<TelRecord> telRecords = new ArrayList<TelRecord>();
				JSONArray tels = json.getJSONArray("tellog");
				for (int i = 0; i < tels.length(); i++) {
					JSONObject tel = tels.getJSONObject(i);
					TelRecord telRecord = new TelRecord();
					telRecord.setSaler(tel.optString("saler"));
					telRecord.setCstname(tel.optString("cstname"));
					telRecord.setCstkind(tel.optString("cstkind"));
					telRecord.setAreaname(tel.optString("areaname"));
					telRecord.setLastDate(tel.optString("LastDate"));
					telRecords.add(telRecord);
				}
				list.add(telRecords);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned only for malformed JSON or a missing "tellog" array when ret is "1" or
		// "2"; partial results are dropped.
		return null;
	}
	
	/**
	 * 解析身份验证结果
	 * @param result
	 * @return
	 */
	public static String parseIDCheckString(String result){
		// Returns the "birthday" value only when ret is "1"; that value is "" if the key is
		// absent, and every other outcome returns null.
		try {
			JSONObject json = new JSONObject(result);
			if (json.optString("ret").equals("1")) {
				return json.optString("birthday");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Collects the "saler" value of each object in the "salers" array; null on a non-"1" ret or on
	 * bad JSON lets the caller tell failure apart from an empty list.
	 */
	public static List<String> parseAdminString(String result){
		try {
			JSONObject json = new JSONObject(result);
			if (json.optString("ret").equals("1")) {
				List<String> salers = new ArrayList<String>();
				JSONArray aSalers = json.getJSONArray("salers");
				for (int i = 0; i < aSalers.length(); i++) {
					salers.add(aSalers.getJSONObject(i).optString("saler"));
				}
				return salers;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the raw ret code without interpreting it: "" when the key is absent, and null only
	 * when the text is not valid JSON.
	 */
	public static String parseAddCustomerString(String result){
		try {
			JSONObject json = new JSONObject(result);
			return json.optString("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析楼盘信息
	 * @param ctx
	 * @param result
	 * @return
	 */
	public static List<Area> parseAreaString(Context ctx,String result){
		// The list is never null; when ret is not "1", the server's err text is shown as a toast
		// and the empty list is returned.
		List<Area> list = new ArrayList<Area>();
		try {
			JSONObject json = new JSONObject(result);
			if (json.optString("ret").equals("1")) {
				JSONArray projs = json.getJSONArray("proj");
				for (int i = 0; i < projs.length(); i++) {
					JSONObject proj = projs.getJSONObject(i);
					Area area = new Area();
					area.setAreaid(proj.optString("areaid"));
					area.setAreaname(proj.optString("areaname"));
					list.add(area);
				}
			}else{
				UIUtil.showToast(ctx, json.optString("err"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析照片列表
	 * @param result
	 * @return
	 */
	public static List<CustomerPhoto> ParsePhotoString(String result){
		// Unlike ParseLogString, this returns null rather than an empty list when ret is not "1"
		// or the JSON is bad.
		try {
			JSONObject json = new JSONObject(result);
			if(json.optString("ret").equals("1")){
				List<CustomerPhoto> photos = new ArrayList<CustomerPhoto>();
				JSONArray aPhotos = json.getJSONArray("photo");
				for (int i = 0; i < aPhotos.length(); i++) {
					JSONObject photo = aPhotos.getJSONObject(i);
					CustomerPhoto customerPhoto = new CustomerPhoto();
					customerPhoto.setId(photo.optString("id"));
					customerPhoto.setPhotoDesc(photo.optString("PhotoDesc"));
					customerPhoto.setPhotoPath(photo.optString("PhotoPath"));
					photos.add(customerPhoto);
				}
				return photos;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析注日志列表
	 * @param result
	 * @return
	 */
	public static List<CustomerLog> ParseLogString(String result){
		// The same list object is returned on success, on a non-"1" ret and on an exception, so it
		// may hold entries parsed before a failure.
		List<CustomerLog> customerLogs = new ArrayList<CustomerLog>();
		try {
			JSONObject json = new JSONObject(result);
			if(json.optString("ret").equals("1")){
				JSONArray log = json.getJSONArray("cstlog");
				for (int i = 0; i < log.length(); i++) {
					JSONObject jo_log = log.getJSONObject(i);
					CustomerLog customerLog = new CustomerLog();
					customerLog.setId(jo_log.optString("Id"));
					customerLog.setLogType(jo_log.optString("LogType"));
					// The server keys differ from the setters here: "CreatedBy" goes to
					// setCreateBy, and "abstract" goes to setDigest.
					customerLog.setCreateBy(jo_log.optString("CreatedBy"));
					customerLog.setCreatedDate(jo_log.optString("CreatedDate"));
					customerLog.setContent(jo_log.optString("content"));
					customerLog.setDigest(jo_log.optString("abstract"));
					customerLog.setIsManual(jo_log.optString("IsManual"));
					customerLogs.add(customerLog);
				}
				return customerLogs;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return customerLogs;
	}
	
	/**
	 * 解析日志详细信息
	 * @param result
	 * @return
	 */
	public static CustomerLogInfo ParseLogDetailString(String result){
		// The result is never null; on failure the fields stay as CustomerLogInfo's constructor
		// left them, so the caller cannot detect failure by a null check.
		CustomerLogInfo customerLogInfo = new CustomerLogInfo();
		try {
			JSONObject json = new JSONObject(result);
			if(json.optString("ret").equals("1")){
				JSONObject log = json.getJSONObject("log");
				customerLogInfo.setDate01(log.optString("date01"));
				customerLogInfo.setDate02(log.optString("date02"));
				customerLogInfo.setVarchar00(log.optString("varchar00"));
				customerLogInfo.setVarchar01(log.optString("varchar01"));
				customerLogInfo.setVarchar02(log.optString("varchar02"));
				customerLogInfo.setVarchar02(log.optString("varchar02"));
				customerLogInfo.setLogType(log.optString("logtype"));
				customerLogInfo.setIsManual(log.optString("IsManual"));
				customerLogInfo.setId(log.optString("Id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return customerLogInfo;
	}
	
	/**
	 * 解析客户字段列表
	 * @param result
	 * @return
	 */
	public static List<Field> ParseFieldString(String result){
		// Reads the same keys as the field loop in parseCustomerInfoString, except "Value"; the
		// list is non-null and empty on any failure.
		List<Field> list = new ArrayList<Field>();
		try {
			JSONObject json = new JSONObject(result);
			if (json.optString("ret").equals("1")) {
				JSONArray aFields = json.getJSONArray("Field");
				for (int i = 0; i < aFields.length(); i++) {
					JSONObject field = aFields.getJSONObject(i);
					Field custField = new Field();
					custField.setFieldID(field.optString("FieldID"));
					custField.setFieldName(field.optString("FieldName"));
					custField.setFieldValue(field.optString("FieldValue"));
					custField.setReadOnly(field.optString("ReadOnly"));
					custField.setControlType(field.optString("ControlType"));
					custField.setRequire(field.optString("Require"));
					list.add(custField);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析查看客户信息
	 * @param result
	 * @return
	 */
	public static Customers parseCustomerInfoString(String result){
		try {
			JSONObject json = new JSONObject(result);
			// Success is "0" here, the opposite of most parsers in this class.
			if (json.optString("ret").equals("0")) {
				JSONArray infos = json.getJSONArray("info");
				// The loop returns during its first pass, so only info[0] is used; an empty "info"
				// array falls through to null.
				for (int i = 0; i < infos.length(); i++) {
					Customers customer = new Customers();
					JSONObject info = infos.getJSONObject(i);
					customer.setCstname(info.optString("cstname"));
					customer.setCsthandtel(info.optString("csthandtel"));
					customer.setCsthandtel2(info.optString("csthandtel2"));
					customer.setSaler(info.optString("saler"));
					customer.setCstkind(info.optString("cstkind"));
					customer.setCard(info.optString("card"));
					customer.setCardid(info.optString("cardid"));
					customer.setCstxb(info.optString("cstxb"));
					customer.setBirthday(info.optString("Birthday"));
					customer.setCsttype(info.optString("csttype"));
					customer.setCsttel(info.optString("csttel"));
					customer.setCsttel2(info.optString("csttel2"));
					customer.setWeixinNo(info.optString("weixinNo"));
					customer.setEmail(info.optString("email"));
					customer.setCstfax(info.optString("cstfax"));
					customer.setRemark(info.optString("remark"));
					customer.setIscj(info.optString("iscj"));
					customer.setHtroomname(info.optString("htroomname"));
					// "Field" is read from the top-level object, not from the info entry; if it is
					// missing, getJSONArray throws and the method returns null.
					JSONArray aFields = json.getJSONArray("Field");
					List<Field> list = new ArrayList<Field>();
					for (int j = 0; j < aFields.length(); j++) {
						JSONObject field = aFields.getJSONObject(j);
						Field custField = new Field();
						custField.setFieldID(field.optString("FieldID"));
						custField.setFieldName(field.optString("FieldName"));
						custField.setFieldValue(field.optString("FieldValue"));
						custField.setReadOnly(field.optString("ReadOnly"));
						custField.setControlType(field.optString("ControlType"));
						custField.setRequire(field.optString("Require"));
						custField.setValue(field.optString("Value"));
						list.add(custField);
					}
					customer.setField(list);
					return customer;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 新增客户操作判断
	 * @param ctx
	 * @param result
	 */
	public static String parseAddCusString(Context ctx,String result){
		// The default "0" means unparsable JSON returns the same code as a server-reported
		// failure; a toast is shown only when ret is "0" and err is non-empty.
		String code = "0";
		try {
			JSONObject json = new JSONObject(result);
			code = json.optString("ret");
			if(code.equals("0") && StringUtil.isNotNullOrEmpty(json.optString("err"))){
				UIUtil.showToast(ctx, json.optString("err"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Returns true only for ret "1"; other codes show err as a toast when it is non-empty, and
	 * malformed JSON returns false with no toast.
	 */
	public static boolean isSuccess(Context ctx,String result){
		boolean isSuccess = false;
		try {
			JSONObject json = new JSONObject(result);
			if(json.optString("ret").equals("1")){
				isSuccess = true;
			}else{
				if(StringUtil.isNotNullOrEmpty(json.optString("err"))){
					UIUtil.showToast(ctx, json.optString("err"));					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}
}
