/*
 * Checks server JSON replies for success and fills annotated objects from JSON by reflection.
 * isSuccess reads the "ret" field and shows toasts. jsonToObject creates an instance and, for each
 * field carrying JsonInject, tries the annotation's keys in order. It sets primitives and strings
 * directly, and calls itself for nested objects and for each element of list fields.
 * jsonArrayToObjectList applies jsonToObject to every element of an array.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.android.util.LogUtil;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.volley.R;
import com.lidroid.xutils.view.annotation.JsonInject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 接口返回成功和错误两种结果
	 * 
	 * @param response
	 * @return
	 */
	public static boolean isSuccess(Context app, String response, boolean isZero) {
		// Delegates with the pub_success_hand resource text as the success toast and with error
		// toasts turned on.
		return isSuccess(app, response, app.getResources().getString(R.string.pub_success_hand), true,
				true);
	}

	public static boolean isSuccess(Context app, String response, String sucMessage, boolean isZero, boolean isShowErr) {
		try {
			JSONObject object = new JSONObject(response);
			// optString gives "" for a missing "ret", so a reply without it counts as a failure,
			// as does any value whose string form is not "0".
			if (object.optString("ret").equals("0")) {
				if (StringUtil.isNotNullOrEmpty(sucMessage))
					UIUtil.showToast(app, sucMessage);
				return true;
			}  else {
				if (isShowErr&&StringUtil.isNotNullOrEmpty(object.optString("err")))
					UIUtil.showToast(app, object.optString("err"));
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Text that is not a JSON object lands here, shows the parse-failure toast and returns
			// false.
			UIUtil.showToast(app, app.getString(R.string.pub_fail_parse));
		}
		return false;
	}

	/**
	 * Json转换实体类
	 * 
	 * @param requestJson
	 * @param userClass
	 * @return 转换出错返回NULL,转换对象返回实体类
	 */
	public static Object jsonToObject(JSONObject requestJson, Class userClass) {
		Object o = null;
		try {
			// newInstance needs an accessible no-argument constructor; if that fails, the
			// Throwable is caught below and null is returned.
			o = userClass.newInstance();
			Field[] fields = userClass.getDeclaredFields();
			if ((fields != null) && (fields.length > 0)) {
				for (Field field : fields) {
					JsonInject jsonInject = field.getAnnotation(JsonInject.class);
					if (jsonInject != null) {
						String[] values = jsonInject.value();
						Object value = null;
						int keyCount = values.length;
						if ((values != null) && (keyCount > 0)) {
							field.setAccessible(true);
							// 判断要填充的属性是否为基类或String
							if ((field.getType().isPrimitive()) || (field.getType().isAssignableFrom(String.class))) {
								// Keys are tried in order, and each one found is written to the
								// field. The loop stops at the first non-empty value, so the field
								// ends up holding that value, or the last key's value if every key
								// is empty.
								for (int i = 0; i < keyCount; i++) {
									if (field.getType().isPrimitive()) {
										// A missing key gives null here, which field.set rejects
										// for a primitive field, so it is skipped and the field
										// keeps its default until a later key is found.
										value = requestJson.opt(values[i]);
									} else {
										value = requestJson.optString(values[i]);
									}
									LogUtil.i(String.format("key:%s,value:%s", values[i], value));

									if (value != null) {
										field.set(o, value);
									}
									if ((value != null) && (!value.toString().equals(""))) {
										break;
									}
								}
							} else if ((field.getType().isAssignableFrom(ArrayList.class))
									|| (field.getType().isAssignableFrom(List.class))) {

								// The first key that is present is converted and set, even when
								// its array is empty; only in that empty case does the loop go on,
								// so a later non-empty array replaces it.
								for (int i = 0; i < keyCount; i++) {
									if (requestJson.has(values[i])) {
										JSONArray array = requestJson.getJSONArray(values[i]);
										ArrayList list = new ArrayList();
										Type fc = field.getGenericType();
										if (fc != null) {
											// The field must be declared with a type argument, as
											// in List<Item>; a raw List makes this cast throw, and
											// the whole conversion then returns null. Elements
											// whose conversion fails are added as null entries.
											ParameterizedType pt = (ParameterizedType) fc;
											Class genericClazz = (Class) pt.getActualTypeArguments()[0];
											int size = array.length();
											for (int j = 0; j < size; j++) {
												JSONObject jObj = array.getJSONObject(j);
												Object item = jsonToObject(jObj, genericClazz);
												list.add(item);
											}
											field.set(o, list);
											if (list.size() > 0) {
												break;
											}
										}
									}
								}
							} else {
								for (int i = 0; i < keyCount; i++) {
									if (requestJson.has(values[i])) {
										JSONObject jObj = requestJson.getJSONObject(values[i]);
										// The recursive call returns null when the nested object
										// can't be converted, and in that case the next key is
										// tried.
										Object e = jsonToObject(jObj, field.getType());
										field.set(o, e);
										if (e != null) {
											break;
										}
									}
								}
							}
						}
					}
				}
				// A class with no declared fields skips this return and yields null instead of the
				// empty instance.
				return o;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Elements converted before an exception stay in the returned list, so a bad element cuts the
	 * list short rather than emptying it. A null array gives an empty list.
	 */
	public static List<?> jsonArrayToObjectList(JSONArray array, Class userClass) {
		ArrayList list = new ArrayList();
		try {

			int size = array.length();
			for (int j = 0; j < size; j++) {
				JSONObject jObj = array.getJSONObject(j);
				Object item = jsonToObject(jObj, userClass);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
