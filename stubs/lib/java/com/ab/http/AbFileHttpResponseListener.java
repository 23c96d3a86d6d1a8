// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.http;

import java.io.File;

/** Saves the reply into the given file. */
public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

	private final File mFile;

	public AbFileHttpResponseListener(File file) {
		mFile = file;
	}

	public File getFile() {
		return mFile;
	}

	public abstract void onSuccess(int statusCode, File file);
}
