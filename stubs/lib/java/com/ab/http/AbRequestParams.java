// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters: texts and files (files make the POST multipart). */
public class AbRequestParams {

	final Map<String, String> mParams = new LinkedHashMap<String, String>();
	final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	/** A null value is left out. */
	public void put(String key, String value) {
		if (value != null) {
			mParams.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (file != null) {
			mFiles.put(key, file);
		}
	}

	/** The texts as "a=1&b=2", URL-encoded in the given charset. */
	String getParamString(String encode) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), encode)).append('=').append(URLEncoder.encode(e.getValue(), encode));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		try {
			return getParamString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
