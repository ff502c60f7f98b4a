/*
 * String helpers for null and empty checks, EditText text, underlined HTML display and UTF-8 URL
 * encoding.
 */
package com.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public class StringUtil {

	public static boolean isNotNullOrEmpty(String s) {
		// A whitespace-only string counts as not empty.
		return s != null && s.length() > 0;
	}

	public static boolean isNotNullOrEmpty(TextView view) {
		// A TextView whose text is empty counts as empty.
		return view != null && isNotNullOrEmpty(view.getText().toString());
	}

	/** null转为空串 */
	public static String nullToWhitespace(String s) {
		return s == null ? "" : s;
	}

	public static String getEditTextString(EditText editText) {
		return editText.getText().toString();
	}

	/** 以下划线显示(如可点击的电话号码) */
	public static Spanned getHtmlText(String s) {
		// Encoding first keeps characters such as < and & as plain text. A null string becomes an
		// empty underline.
		return Html.fromHtml("<u>" + TextUtils.htmlEncode(nullToWhitespace(s)) + "</u>");
	}

	public static String getUtf8Encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String getUtf8Decode(String s) {
		try {
			// URLDecoder turns + into a space, matching what URLEncoder produces.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
