/*
 * Blocking form POST over HttpURLConnection that returns the response body decoded as UTF-8.
 */
package com.sybero.utils;

import com.sybero.conf.Config;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的表单 POST，在后台线程中调用
 */
public class HttpSevice {

	public static String doPost(String url, List<NameValuePair> params) throws IOException {
		// The version parameter from Config always comes first. Each pair follows, URL-encoded,
		// with its value passed through String.valueOf, so a null value is sent as the text null.
		StringBuilder body = new StringBuilder("version=" + URLEncoder.encode(String.valueOf(Config.getVersion()), "UTF-8"));
		for (NameValuePair pair : params) {
			body.append('&').append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getResponseCode sends the request and waits for the status. Anything other than 200,
		// including other 2xx codes, becomes an IOException.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// The body is read in 4096-byte chunks and collected as bytes, so multi-byte UTF-8
		// characters split across chunks still decode correctly.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
