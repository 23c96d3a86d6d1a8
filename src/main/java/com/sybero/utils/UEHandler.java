/*
 * Handles uncaught exceptions by reporting them to Umeng analytics and logging the message. It
 * then starts LoginActivity, closes tracked activities, and kills the process.
 */
package com.sybero.utils;

import android.content.Intent;

import com.ab.util.AbLogUtil;
import com.sybero.manager.ActivityManager;
import com.umeng.analytics.MobclickAgent;
import com.norlanex.MyApplication;
import com.norlanex.activity.login.LoginActivity;

public class UEHandler implements Thread.UncaughtExceptionHandler  {
	private MyApplication softApp;
	private ActivityManager activityManager=ActivityManager.getInstance();
	
	public UEHandler(MyApplication app) {
		this.softApp=app;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//使用友盟统计来统计异常信息
		MobclickAgent.reportError(softApp,ex);
		//打印日志
		AbLogUtil.d("异常错误", ex.getMessage());
		reStart();
	}
	
	private void reStart(){
		Intent intent=new Intent(softApp, LoginActivity.class);
		// An application context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		softApp.startActivity(intent);
		
		activityManager.popAllActivityExceptOne();
		
		//结束进程
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

}
