// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbFileUtil {

	/** Content-Length of a GET of the URL; 0 when unknown or on an error. */
	public static int getContentLengthFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int length = conn.getResponseCode() / 100 == 2 ? conn.getContentLength() : 0;
			conn.disconnect();
			return Math.max(length, 0);
		} catch (IOException e) {
			return 0;
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
