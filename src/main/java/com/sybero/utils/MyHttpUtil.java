/*
 * Sends POST requests through a shared AbHttpUtil and hands the response text to caller callbacks.
 * Each postHttp adds a "version" parameter from Config, logs the URL with its parameters, and
 * posts. The three overloads differ in feedback. When an Activity is passed, a progress dialog
 * shows from start to finish and failures appear as a toast of the error message; without one,
 * only logging happens. mAbHttpUtil is static but is set only in the constructor, so getInstance
 * must run before any postHttp.
 */
package com.sybero.utils;

import android.app.Activity;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.temp.DoorFS;

public class MyHttpUtil {

	private static final String TAG = "MyHttpUtil";
	private static MyHttpUtil instance;
	private static AbHttpUtil mAbHttpUtil = null;

	/**
	 * Each construction replaces the static AbHttpUtil that every postHttp overload uses.
	 */
	public MyHttpUtil(Context context) {
		//获取实例
		mAbHttpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * activity may be null, in which case no dialog or toast appears; door is told only about
	 * success.
	 */
	public static void postHttp(String url, AbRequestParams params, final Activity activity, final Door door) {
		params.put("version", Config.getVersion());
		AbLogUtil.d(TAG, url + "?" + params.toString());
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbLogUtil.d(TAG, "onSuccess");
						door.exec(content);
					}

					@Override
					public void onStart() {
						AbLogUtil.d(TAG, "onStart");
						if(activity!=null){
							AbDialogUtil.showProgressDialog(activity,0, "正在加载...");
						}
					}

					@Override
					public void onFailure(int statusCode, String content, final Throwable error) {
						if(activity!=null) {
							AbToastUtil.showToast(activity,error.getMessage());
						}
					}

					@Override
					public void onFinish() {
						AbLogUtil.d(TAG, "onFinish");
						if(activity!=null) {
							AbDialogUtil.removeDialog(activity);
						}
					}
				}
		);
	}

	/**
	 * doorFS.onFailure runs on every failure, before the toast and whether or not activity is
	 * null.
	 */
	public static void postHttp(final String url, AbRequestParams params, final Activity activity, final DoorFS doorFS) {
		params.put("version", Config.getVersion());
		AbLogUtil.d(TAG, url + "?" + params.toString());
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbLogUtil.d(TAG, "onSuccess");
						doorFS.exec(content);
					}

					@Override
					public void onStart() {
						AbLogUtil.d(TAG, "onStart");
						if(activity!=null) {
							AbDialogUtil.showProgressDialog(activity,0, "正在加载...");
						}
					}

					@Override
					public void onFailure(final int statusCode, String content, final Throwable error) {
						doorFS.onFailure();
						if(activity!=null) {
							AbLogUtil.d(TAG, "onFailure"+activity.getClass().getSimpleName());
							AbToastUtil.showToast(activity,error.getMessage());
						}
					}

					@Override
					public void onFinish() {
						AbLogUtil.d(TAG, "onFinish");
						if(activity!=null) {
							AbDialogUtil.removeDialog(activity);
						}
					}
				}
		);
	}

	/**
	 * This is the quiet variant: no dialog and no toast, and failures reach only the log, never
	 * the caller.
	 */
	public static void postHttp(final String url, AbRequestParams params, final Door door) {
		params.put("version", Config.getVersion());
		AbLogUtil.d(TAG, url + "?" + params.toString());
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbLogUtil.d(TAG, "onSuccess");
						door.exec(content);
					}

					@Override
					public void onStart() {
						AbLogUtil.d(TAG, "onStart");
					}

					@Override
					public void onFailure(int statusCode, String content, final Throwable error) {
						AbLogUtil.d(TAG, "onFailure");
					}

					@Override
					public void onFinish() {
						AbLogUtil.d(TAG, "onFinish");
					}
				}
		);
	}

	//懒加载的共享实例
	public static MyHttpUtil getInstance(Context context) {
		// The first call builds the instance; later calls return it and ignore their context
		// argument.
		if(instance==null){
			instance = new MyHttpUtil(context);
		}
		return instance;
	}
}
