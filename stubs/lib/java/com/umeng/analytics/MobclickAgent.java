// Stand-in for the Umeng analytics SDK (plain stand-in): every call only logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Only logs; the Umeng SDK records and uploads these events.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void reportError(Context context, Throwable error) {
		Log.e(TAG, "reportError", error);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}
}
