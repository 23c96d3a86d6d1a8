/*
 * Static helpers for push setup: one reads a cached log text from the "push" preferences, and the
 * other reads manifest meta-data.
 */
package com.sybero.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送用的工具
 */
public class Utils {
	/** 推送日志文本的缓存 */
	public static String logStringCache = "";

	/**
	 * 读取缓存的推送日志文本
	 *
	 * @return 日志文本，没有时为 ""
	 */
	public static String getLogText(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("log_text", "");
	}

	/**
	 * 读取应用清单里 application 的 meta-data 值
	 *
	 * @return 值，出错或没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null)
			return null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data. Bundle.getString also
			// returns null for a missing key or a non-string value.
			return info.metaData == null ? null : info.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
