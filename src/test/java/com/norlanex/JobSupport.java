package com.norlanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.norlanex.activity.login.LoginActivity;
import com.norlanex.component.AbMediaPlayer;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.utils.HttpSevice;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.SharedUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared setup of the job tests: the replacement server, fresh app singletons and waiting for the app's work. */
public abstract class JobSupport {

	protected static BackendServer server;
	private static int mobiles = 0;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = new BackendServer(0);
		}
		Config.host = "http://127.0.0.1:";
		Config.port = String.valueOf(server.getPort());
		Config.setUid(null);
		// Each test has a new Application: drop the singletons that hold the last one.
		for (Class<?> c : new Class<?>[] { SharedUtil.class, MyHttpUtil.class, AbMediaPlayer.class }) {
			setStatic(c, "instance", null);
		}
		setStatic(AbHttpUtil.class, "mAbHttpUtil", null);
		// The crash handler holds the manager made when the app started: keep it, empty.
		Field stack = ActivityManager.class.getDeclaredField("activityStack");
		stack.setAccessible(true);
		((List<?>) stack.get(ActivityManager.getInstance())).clear();
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what is posted to the main thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (requests finish on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** A fresh mobile number for each call, so tests share one server without meeting. */
	protected static String newMobile() {
		return String.format("139%08d", ++mobiles);
	}

	/** Posts to the server as the app does, without a screen. */
	protected static String post(String path, String... keysAndValues) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		return HttpSevice.doPost(Config.host + Config.port + path, params);
	}

	/** Registers a user on the server through its SMS stand-in. */
	protected static String register(String password) throws Exception {
		String mobile = newMobile();
		post(Config.GET_REGIST_VERIFY_CODE, "mobile", mobile);
		post(Config.USER_CREATE, "mobile", mobile, "password", password, "verify_code", server.lastVerifyCode(mobile));
		return mobile;
	}

	/** Opens the login screen and waits until it has loaded the configuration. */
	protected static ActivityController<LoginActivity> openLogin() throws Exception {
		Config.setError_code(null);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> Config.getError_code() != null);
		return login;
	}

	/** Registers a user and logs in through the login screen; returns the mobile. */
	protected static String loggedIn() throws Exception {
		String mobile = register("secret1");
		LoginActivity login = openLogin().get();
		((TextView) login.findViewById(R.id.mobile)).setText(mobile);
		((TextView) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> Config.getUid() != null);
		return mobile;
	}

	/** The activity the given one started last. */
	protected static android.content.Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Texts of all TextViews (and their hints) under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) view;
			out.add(t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
