/*
 * Process-wide stack of open activities, created on the first getInstance call. Callers push
 * activities; popActivity removes them and also finishes them. The bulk methods loop on peek until
 * their stop condition, and each pass shrinks the stack by one.
 */
package com.sybero.manager;

import android.app.Activity;

import com.norlanex.activity.MainActivity;

import java.util.Stack;

/**
 * 界面栈：记录打开的界面，用于一次关闭多个界面
 */
public class ActivityManager {

	private static ActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 关闭并移除这个界面
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			// Finishing comes first; an activity that is not on the stack is still finished.
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 关闭栈中的所有界面；新打开的那个界面（如崩溃后重开的登录页）不在栈中，得以保留
	 */
	public void popAllActivityExceptOne() {
		while (!activityStack.isEmpty()) {
			popActivity(activityStack.peek());
		}
	}

	/**
	 * 关闭首页之上的所有界面，回到首页
	 */
	public void popToMainActivity() {
		// Stops at the topmost MainActivity and leaves it open; if none is on the stack, every
		// entry is finished.
		while (!activityStack.isEmpty() && !(activityStack.peek() instanceof MainActivity)) {
			popActivity(activityStack.peek());
		}
	}
}
