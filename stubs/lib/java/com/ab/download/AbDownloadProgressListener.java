// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.download;

/** Told the bytes downloaded so far. */
public interface AbDownloadProgressListener {

	void onDownloadSize(long size);
}
