/*
 * Callback that MyHttpUtil.postHttp calls with the response body on success.
 */
package com.sybero.temp;

public interface Door {
	public void exec(String content);
}
