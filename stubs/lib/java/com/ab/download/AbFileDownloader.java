// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.download;

import android.content.Context;

import java.io.File;

/** Downloads a DownFile's URL into the cache folder on one thread (threadNum is not used beyond that). */
public class AbFileDownloader {

	private final Context mContext;
	private final DownFile mDownFile;
	private AbDownloadThread mThread;
	private boolean mFlag = true;

	public AbFileDownloader(Context context, DownFile downFile, int threadNum) {
		mContext = context;
		mDownFile = downFile;
	}

	/** Records the download and starts it on its thread; the listener hears the bytes done as they arrive. */
	public void download(AbDownloadProgressListener listener) {
		DownFileDao dao = DownFileDao.getInstance(mContext);
		if (mDownFile.getDownPath() == null) {
			String name = "down_" + Integer.toHexString(mDownFile.getDownUrl().hashCode())
					+ (mDownFile.getSuffix() == null ? "" : mDownFile.getSuffix());
			mDownFile.setDownPath(new File(mContext.getCacheDir(), name).getPath());
		}
		mDownFile.setDownLength(0);
		dao.save(mDownFile);
		mThread = new AbDownloadThread(mDownFile, dao, listener);
		mThread.setFlag(mFlag);
		mThread.start();
	}

	public void setFlag(boolean flag) {
		mFlag = flag;
		if (mThread != null) {
			mThread.setFlag(flag);
		}
	}

	public AbDownloadThread getThreads() {
		return mThread;
	}
}
