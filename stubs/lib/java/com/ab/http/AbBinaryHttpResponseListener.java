// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.http;

/** Gets the reply as bytes. */
public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, byte[] content);
}
