// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.util;

import android.util.Log;

/** Logging to android.util.Log (a null message is logged as "null"). */
public class AbLogUtil {

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}
}
