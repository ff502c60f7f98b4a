/*
 * Formats the current time with fixed patterns, and parses date, time or date-time strings by
 * choosing the pattern from the characters present. A new SimpleDateFormat is built on every call,
 * so no formatter is shared between threads.
 */
package com.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** 今天,如2015-06-01 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 当前时间按纯数字格式(如yyyyMMddHHmmss)转成的数 */
	public static long getDate(String pattern) {
		// The pattern must produce only digits. "yyyyMMddHHmmss" gives 14 digits, which fit in a
		// long; any letter or separator makes parseLong throw.
		return Long.parseLong(new SimpleDateFormat(pattern).format(new Date()));
	}

	/** 当前日期和时间,如2015-06-01 13:05:09 */
	public static String getDateAndTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 解析日期(yyyy-MM-dd)、时间(HH:mm)或日期时间(yyyy-MM-dd HH:mm) */
	public static Date getDateByStr(String s) throws ParseException {
		s = s.trim();
		// ':' with '-' selects date and time, ':' alone selects time only, and no ':' selects date
		// only.
		String pattern = s.contains(":") ? (s.contains("-") ? "yyyy-MM-dd HH:mm" : "HH:mm") : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).parse(s);
	}
}
