// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.util;

public class AbStrUtil {

	/** Length of the text, a Chinese character counting as 2; null is 0. */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			length += c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
		}
		return length;
	}

	/** True for null or blank text. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
