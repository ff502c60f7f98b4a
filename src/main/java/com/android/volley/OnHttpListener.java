/*
 * Receives either the failure or the response body of a string request.
 */
package com.android.volley;

public interface OnHttpListener {
	/** 请求出错 */
	public void onErrorResponse(VolleyError error);

	/** 数据返回正常 */
	public void onResponse(String response);
}
