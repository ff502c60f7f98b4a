/*
 * Tests a string for being null or having only whitespace or control characters, since trim strips
 * everything up to U+0020.
 */
package com.dm.push;

public class ExampleUtil {

	/** null或只有空白 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
