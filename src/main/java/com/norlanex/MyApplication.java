/*
 * On startup, installs a crash handler as the default for uncaught exceptions on every thread,
 * then reads the installed version name from the package manager, stores it in Config and logs it.
 */
package com.norlanex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ab.util.AbLogUtil;
import com.baidu.frontia.FrontiaApplication;
import com.sybero.conf.Config;
import com.sybero.utils.UEHandler;

/**
 * 应用入口
 */
public class MyApplication extends FrontiaApplication {
	private UEHandler ueHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册崩溃处理
		ueHandler = new UEHandler(this);
		// Set before the version lookup, so later uncaught exceptions in this process reach the
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(ueHandler);

		String version = getVersion();
		Config.setVersion(version);
		AbLogUtil.i("app", version);
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return 版本名，获取失败时为 "no version"
	 */
	public String getVersion() {
		// Returned when the lookup throws; a package with no version name yields null instead.
		String result = "no version";
		PackageInfo packageInfo;
		try {
			PackageManager packageManager = this.getPackageManager();
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					0);
			result = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
