// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.download;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Copies the URL into the local file, saving and reporting the bytes done; setFlag(false) stops it. */
public class AbDownloadThread extends Thread {

	private final DownFile mDownFile;
	private final DownFileDao mDao;
	private final AbDownloadProgressListener mListener;
	private volatile boolean mFlag = true;

	AbDownloadThread(DownFile downFile, DownFileDao dao, AbDownloadProgressListener listener) {
		super("AbDownloadThread");
		setDaemon(true);
		mDownFile = downFile;
		mDao = dao;
		mListener = listener;
	}

	public void setFlag(boolean flag) {
		mFlag = flag;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mDownFile.getDownUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mDownFile.getDownPath())) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while (mFlag && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					mDownFile.setDownLength(done);
					mDao.save(mDownFile);
					if (mListener != null) {
						mListener.onDownloadSize(done);
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.w("AbDownloadThread", mDownFile.getDownUrl(), e);
		}
	}
}
