/*
 * Wraps one private preferences file holding the remembered login and a cached configuration
 * string. getInstance(context) must run before any static method, because the constructor is what
 * sets sp.
 */
package com.sybero.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybero.bean.ShareBean;

/**
 * 本地保存：记住的账号密码和配置数据
 */
public class SharedUtil {

	private static final String NAME = "norlanex";
	private static SharedUtil instance;
	private static SharedPreferences sp;

	private SharedUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedUtil(context);
		}
		return instance;
	}

	public static ShareBean getUser() {
		// Missing keys give null, so a fresh install returns a ShareBean holding two nulls.
		return new ShareBean(sp.getString("name", null), sp.getString("password", null));
	}

	public static void putUser(String name, String password) {
		// commit writes synchronously before returning.
		sp.edit().putString("name", name).putString("password", password).commit();
	}

	public static void DeleteUser() {
		sp.edit().remove("name").remove("password").commit();
	}

	public static String getStaticData() {
		return sp.getString("static_data", null);
	}

	public static void putStaticData(String data) {
		sp.edit().putString("static_data", data).commit();
	}
}
