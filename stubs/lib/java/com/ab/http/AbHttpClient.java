// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.util.AbFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client on HttpURLConnection: form POST (multipart when a File was put) and GET with a query string.
 * Asynchronous requests run on a small pool and call the listener on the main thread; synchronous ones call it
 * in the caller's thread.
 */
public class AbHttpClient {

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "AbHttpClient");
		thread.setDaemon(true);
		return thread;
	});
	private int mTimeout = 10000;
	private String mEncode = "UTF-8";
	private String mUserAgent;

	public AbHttpClient(Context context) {
	}

	public void get(String url, AbHttpResponseListener responseListener, boolean async) {
		request(false, url, null, responseListener, async);
	}

	public void get(String url, AbRequestParams params, AbHttpResponseListener responseListener, boolean async) {
		request(false, url, params, responseListener, async);
	}

	public void get(String url, AbBinaryHttpResponseListener responseListener, boolean async) {
		request(false, url, null, responseListener, async);
	}

	public void get(String url, AbRequestParams params, AbFileHttpResponseListener responseListener, boolean async) {
		request(false, url, params, responseListener, async);
	}

	public void post(String url, AbHttpResponseListener responseListener, boolean async) {
		request(true, url, null, responseListener, async);
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener responseListener, boolean async) {
		request(true, url, params, responseListener, async);
	}

	public void post(String url, AbRequestParams params, AbFileHttpResponseListener responseListener, boolean async) {
		request(true, url, params, responseListener, async);
	}

	/** Connect and read timeout in milliseconds. */
	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	/** The app's requests are plain http, so the choice is not kept. */
	public void setOpenEasySSL(boolean openEasySSL) {
	}

	/** Charset of the parameters and of text replies. */
	public void setEncode(String encode) {
		mEncode = encode;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public void shutdown() {
		mExecutor.shutdown();
	}

	private void request(boolean post, String url, AbRequestParams params, AbHttpResponseListener l, boolean async) {
		if (!async) {
			l.onStart();
			send(post, url, params, l).run();
			l.onFinish();
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			l.onStart();
		} else {
			main.post(l::onStart);
		}
		mExecutor.execute(() -> {
			Runnable result = send(post, url, params, l);
			main.post(() -> {
				result.run();
				l.onFinish();
			});
		});
	}

	/** Sends the request in this thread; returns the listener's onSuccess or onFailure call. */
	private Runnable send(boolean post, String url, AbRequestParams params, AbHttpResponseListener l) {
		int status = 0;
		try {
			String query = params == null ? "" : params.getParamString(mEncode);
			if (!post && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			if (mUserAgent != null) {
				conn.setRequestProperty("User-Agent", mUserAgent);
			}
			if (post) {
				conn.setDoOutput(true);
				boolean multipart = params != null && !params.mFiles.isEmpty();
				String boundary = "----AbHttpClient" + System.nanoTime();
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded; charset=" + mEncode);
				try (OutputStream out = conn.getOutputStream()) {
					if (multipart) {
						writeMultipart(out, params, boundary);
					} else {
						out.write(query.getBytes(mEncode));
					}
				}
			}
			status = conn.getResponseCode();
			final int code = status;
			if (code < 200 || code >= 300) {
				InputStream err = conn.getErrorStream();
				final String content = err == null ? null : new String(AbFileUtil.readAll(err), mEncode);
				conn.disconnect();
				return () -> l.onFailure(code, content, new IOException("HTTP " + code));
			}
			final byte[] body = AbFileUtil.readAll(conn.getInputStream());
			conn.disconnect();
			if (l instanceof AbStringHttpResponseListener) {
				final String text = new String(body, mEncode);
				return () -> ((AbStringHttpResponseListener) l).onSuccess(code, text);
			} else if (l instanceof AbBinaryHttpResponseListener) {
				return () -> ((AbBinaryHttpResponseListener) l).onSuccess(code, body);
			} else if (l instanceof AbFileHttpResponseListener) {
				final File file = ((AbFileHttpResponseListener) l).getFile();
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(body);
				}
				return () -> ((AbFileHttpResponseListener) l).onSuccess(code, file);
			}
			return () -> { };
		} catch (IOException e) {
			final int code = status;
			final Throwable error = e.getMessage() != null ? e : new IOException(e.toString(), e);
			return () -> l.onFailure(code, null, error);
		}
	}

	private void writeMultipart(OutputStream out, AbRequestParams params, String boundary) throws IOException {
		for (Map.Entry<String, String> e : params.mParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=" + mEncode + "\r\n\r\n" + e.getValue() + "\r\n").getBytes(mEncode));
		}
		for (Map.Entry<String, File> e : params.mFiles.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(mEncode));
			try (InputStream in = new FileInputStream(e.getValue())) {
				out.write(AbFileUtil.readAll(in));
			}
			out.write("\r\n".getBytes(mEncode));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(mEncode));
	}
}
