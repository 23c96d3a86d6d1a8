package com.sybero.utils;

import com.google.gson.Gson;

/**
 * json 与实体类的转换
 */
public class JsonUtil {

	/**
	 * One shared Gson instance serves every call; Gson can be used from several threads.
	 */
	private static final Gson gson = new Gson();

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
