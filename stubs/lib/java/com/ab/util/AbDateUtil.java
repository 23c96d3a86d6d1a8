// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

	/** The date as text in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
