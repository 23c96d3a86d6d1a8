// Stand-in for the Baidu push SDK (plain stand-in): there is no push server. startWork "binds" at once: it makes
// push ids (once per process) and tells the app's receiver with a bind broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	private static String userId, channelId;

	public static void startWork(Context context, int loginType, String apiKey) {
		synchronized (PushManager.class) {
			if (userId == null) {
				userId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
				channelId = String.valueOf(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
			}
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_code", 0);
		intent.putExtra("app_id", String.valueOf(String.valueOf(apiKey).hashCode() & Integer.MAX_VALUE));
		intent.putExtra("user_id", userId);
		intent.putExtra("channel_id", channelId);
		intent.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
