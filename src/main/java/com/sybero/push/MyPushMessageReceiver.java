/*
 * Receives push events. On a successful bind with a logged-in user, it posts the uid, push user id
 * and channel id to the server. On each message, it passes the message text to
 * Tools.showNotification.
 */
package com.sybero.push;

import android.content.Context;
import android.util.Log;

import com.ab.http.AbRequestParams;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.Tools;

/**
 * 百度云推送的接收者：绑定成功后把推送 id 报给服务器；收到消息（如 {"id":"12"}）时发出订单被抢的通知
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	private static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		Log.d(TAG, "onBind errorCode=" + errorCode + " userId=" + userId + " channelId=" + channelId);
		// 未登录时没有可绑定的用户
		if (errorCode != 0 || Config.getUid() == null)
			return;
		MyHttpUtil.getInstance(context);
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		params.put("push_user_id", userId);
		params.put("push_channel_id", channelId);
		// The URL is host, port and the UPDATE_BAIDU_KEY path joined as strings. The reply is only
		// logged, and nothing here retries the upload if it fails.
		MyHttpUtil.postHttp(Config.host + Config.port + Config.UPDATE_BAIDU_KEY, params, new Door() {
			@Override
			public void exec(String content) {
				Log.d(TAG, "bindPushDevice: " + content);
			}
		});
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.d(TAG, "onMessage " + message);
		Tools.showNotification(context, message);
	}
}
