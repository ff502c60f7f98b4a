/*
 * Whole-string format checks that return false for null.
 */
package com.android.util;

/**
 * 常用格式校验
 */
public class RegexUtil {

	/** 全部为数字 */
	public static boolean isNumber(String s) {
		return s != null && s.matches("\\d+");
	}

	/** 11位手机号码 */
	public static boolean isMobileNumber(String s) {
		// The pattern is 1, then a digit from 3 to 9, then nine more digits: eleven digits in all.
		return s != null && s.matches("1[3-9]\\d{9}");
	}
}
