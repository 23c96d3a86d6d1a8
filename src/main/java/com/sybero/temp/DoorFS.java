/*
 * Callback for MyHttpUtil.postHttp that receives the response body on success, plus a signal on
 * failure.
 */
package com.sybero.temp;

public interface DoorFS {
	public void exec(String content);
	public void onFailure();
}
