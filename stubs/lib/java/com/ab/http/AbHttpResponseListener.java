// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.http;

/** Callbacks of a request: onStart, then onSuccess (in the subclasses) or onFailure, then onFinish. */
public abstract class AbHttpResponseListener {

	public abstract void onStart();

	public abstract void onFinish();

	/** A non-2xx status or an I/O error; error.getMessage() is never null. */
	public abstract void onFailure(int statusCode, String content, Throwable error);
}
