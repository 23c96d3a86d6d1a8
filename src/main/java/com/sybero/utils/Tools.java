/*
 * Tells whether TixingActivity is on top of the app's task, and posts a notification that opens
 * TixingActivity with a JSON string. isRunningForeground compares the name from getTopActivityName
 * with TixingActivity's class name and the package name. showNotification wraps the intent in a
 * PendingIntent and posts the notification under the fixed NOTIFICATION_ID.
 */
package com.sybero.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ab.R;
import com.norlanex.activity.TixingActivity;

import java.util.List;

public class Tools {

	private static String TAG = Tools.class.getSimpleName();

	public static final int NOTIFICATION_ID = 10001;

	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	public static boolean isRunningForeground(Context context) {

		boolean isForeground = false;

		String packageName = context.getPackageName();

		String topActivityClassName = getTopActivityName(context);

		String receiveOrderActivity = TixingActivity.class.getName();

		// The result is true only when the top activity is exactly TixingActivity; any other
		// activity of this app, or a null name, gives false.
		if (packageName != null && topActivityClassName != null && topActivityClassName.equals(receiveOrderActivity) && topActivityClassName.startsWith(packageName)) {
			System.out.println("---> isRunningForeGround");
			isForeground = true;

		} else {
			System.out.println("---> isRunningBackGround");

		}

		return isForeground;
	}

	// 获取运行在前台的Activity名字
	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Only the most recent task is requested, and its topActivity is taken as the foreground
		// one.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1); //获得当前运行的task

		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * 显示通知条
	 */
	public static void showNotification(Context context, String jsonString) {

		// 设定通知显示事件
		Intent mIntent = new Intent(context, TixingActivity.class);

		mIntent.putExtra("jsonString", jsonString);

		// FLAG_UPDATE_CURRENT with request code 0 makes each call replace the extras of the
		// existing PendingIntent, so a tap delivers the newest jsonString.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 创建Notification
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("有新消息了").setWhen(System.currentTimeMillis())
				.setContentTitle("您的订单被抢").setContentText("点击查看详情").setContentIntent(contentIntent).build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the id is fixed, each new notification replaces the previous one instead of
		// stacking.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

}
