/*
 * Sends blocking form-encoded POSTs over HttpURLConnection and returns the body as a UTF-8 string.
 * The flat name/value list is URL-encoded into one body, sent with a fixed Content-Length, and the
 * reply is read fully into memory. Any failure, or a status other than 200, gives null with no
 * exception thrown, so callers must check for null. Being blocking, these calls cannot run on
 * Android's main thread.
 */
package com.ssm.common;

import android.content.Context;

import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking form POSTs. Parameters come as a flat list: name, value, name, value...
 */
public class HttpUtil {
	private static final String CHARSET = "UTF-8";

	/**
	 * Returns the response body, or null when the request fails or the status is not 200.
	 */
	public static String executeHttpPostWithParam(String url, List<String> nameValues) {
		return post(url, nameValues, null);
	}

	/**
	 * Same, and sends the stored session ("sys"/"session") as the Cookie.
	 */
	public static String executeHttpPostWithParam(Context ctx, String url, List<String> nameValues) {
		// The stored session defaults to an empty string, which post treats as having no cookie.
		return post(url, nameValues, SharedPreferenceUtils.getPrefString(ctx, "sys", "session", ""));
	}

	private static String post(String url, List<String> nameValues, String cookie) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are taken two at a time; a trailing name without a value is dropped, and
			// ["a","1","b",null] gives "a=1&b=".
			for (int i = 0; i + 1 < nameValues.size(); i += 2) {
				if (form.length() > 0)
					form.append('&');
				// URLEncoder turns spaces into '+', so "x y" becomes "x+y".
				form.append(URLEncoder.encode(nameValues.get(i), CHARSET)).append('=');
				String value = nameValues.get(i + 1);
				if (value != null)
					form.append(URLEncoder.encode(value, CHARSET));
			}
			byte[] body = form.toString().getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			if (StringUtil.isNotNullOrEmpty(cookie))
				conn.setRequestProperty("Cookie", cookie);
			// Declaring the exact length up front sends the body without buffering it inside the
			// connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status but 200, including other 2xx codes, is treated as failure and returns
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(b)) > 0)
				buf.write(b, 0, n);
			in.close();
			return buf.toString(CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
