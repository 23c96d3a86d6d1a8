/*
 * Drives the main screen, its three tabs, the push receiver, the order-taken reminder, the crash
 * handler and TestActivity against the BackendServer that JobSupport starts, with Config and the
 * app singletons reset before each test. Most tests log in for real through openMain, which reads
 * the MainActivity start that the login screen records on the application shadow. The helpers tabs
 * and fragment locate views and fragments by position and type. Work that the app posts or runs on
 * other threads is awaited with idle or waitFor. The crash test swaps in a SecurityManager so that
 * System.exit turns into an exception the test can catch.
 */
package com.norlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.norlanex.activity.MainActivity;
import com.norlanex.activity.TestActivity;
import com.norlanex.activity.TixingActivity;
import com.norlanex.activity.account.AddressActivity;
import com.norlanex.activity.login.FindPwdActivity;
import com.norlanex.activity.login.LoginActivity;
import com.norlanex.activity.order.OrderMarchInfoActivity;
import com.norlanex.activity.order.OrdersActivity;
import com.norlanex.activity.send.SenderInfoStep_1;
import com.norlanex.fragment.HomeFragment;
import com.norlanex.fragment.MyAccountFragment;
import com.norlanex.fragment.SupportFragment;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.sybero.utils.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Jobs 7-10 and 23-26: main screen and its tabs, push binding, order-taken reminder, crash recovery, TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends JobSupport {

	/** Logs in through the login screen and opens the main screen it starts. */
	private static ActivityController<MainActivity> openMain() throws Exception {
		// Registers a fresh mobile, logs in through LoginActivity and returns only after Config
		// holds the uid.
		loggedIn();
		// getNextStartedActivity removes the intent it returns, so a later call yields the start
		// after this one.
		Intent main = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Building with the login's intent gives MainActivity the extras login passed; setup runs
		// create, start and resume, so the tab views and fragments exist.
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	private static ViewGroup tabs(MainActivity main) {
		// Child 1 of the bottom tab view is the row of tabs; its children 0, 1 and 2 are used as
		// home, service area and account.
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBottomTabView)).getChildAt(1);
	}

	/**
	 * Takes the first added fragment of the given type; when none matches it fails with the type's
	 * name instead of a NullPointerException later.
	 */
	private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getName());
	}

	/** Job 7: three tabs with their texts and icons, a tab tap shows its page; push starts with a toast. */
	@Test
	public void mainScreenShowsTabsAndStartsPush() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		// The toast is raised while setup runs, before any tab is touched.
		assertEquals("启动百度云推送", ShadowToast.getTextOfLatestToast());
		ViewGroup tabs = tabs(main);
		// texts walks visible TextViews depth-first, so the list follows child order; an empty
		// text contributes its hint.
		assertEquals(Arrays.asList("首页", "服务范围", "我的我送"), texts(tabs));
		TextView home = (TextView) tabs.getChildAt(0), area = (TextView) tabs.getChildAt(1);
		int[] icons = { R.drawable.my_menu1, R.drawable.my_menu2, R.drawable.my_menu3 };
		for (int i = 0; i < 3; i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// Index 1 of getCompoundDrawables is the top drawable, and the shadow records the
			// resource it was loaded from.
			assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
		}
		// The selected tab is white and the others are black, as the checks after the switch show.
		assertEquals(Color.WHITE, home.getCurrentTextColor());
		assertFalse(fragment(main, HomeFragment.class).isHidden());
		assertTrue(fragment(main, SupportFragment.class).isHidden());

		area.performClick();
		// Runs the work the tap posted to the main looper, so the hide and show have been applied
		// before isHidden is read.
		idle();
		assertTrue(fragment(main, HomeFragment.class).isHidden());
		assertFalse(fragment(main, SupportFragment.class).isHidden());
		assertEquals(Color.WHITE, area.getCurrentTextColor());
		assertEquals(Color.BLACK, home.getCurrentTextColor());

		// The map SDK's broadcasts reach the registered SDKReceiver until the screen is destroyed.
		Intent sdkError = new Intent("network error");
		// The action string is the one the registered receiver matches. destroy must unregister
		// it, which the next check proves.
		assertFalse(shadowOf(app()).getReceiversForIntent(sdkError).isEmpty());
		controller.destroy();
		assertTrue(shadowOf(app()).getReceiversForIntent(sdkError).isEmpty());
	}

	/** Job 8: the home tab opens the send form and the orders, and shows the customer phone. */
	@Test
	public void homeTabOpensSendAndOrders() throws Exception {
		MainActivity main = openMain().get();
		View home = fragment(main, HomeFragment.class).getView();
		// The phone comes from Config, which the login filled; an empty value would make the
		// equality check pass vacuously, hence the second check.
		assertEquals(Config.getCustomer_phone(), ((TextView) home.findViewById(R.id.customer_phone)).getText().toString());
		assertFalse(Config.getCustomer_phone().isEmpty());
		home.findViewById(R.id.btn_go_send).performClick();
		// nextStarted consumes each start in turn, so the second tap is read separately.
		assertEquals(SenderInfoStep_1.class.getName(), nextStarted(main).getComponent().getClassName());
		home.findViewById(R.id.btn_go_order).performClick();
		assertEquals(OrdersActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/** Job 9: the service-area tab shows its construction page. */
	@Test
	public void serviceAreaTabShowsConstructionPage() throws Exception {
		MainActivity main = openMain().get();
		// Tab index 1 is the service area; its fragment starts out hidden.
		tabs(main).getChildAt(1).performClick();
		idle();
		SupportFragment support = fragment(main, SupportFragment.class);
		// isVisible also needs the fragment to be added and its view attached, not just unhidden.
		assertTrue(support.isVisible());
		ViewGroup page = (ViewGroup) support.getView();
		// The page's first child is the picture; its drawable must come from the construction
		// resource.
		assertEquals(R.drawable.construction, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals("服务范围建设中，敬请期待", texts(page).get(0));
	}

	/** Job 10: the account tab lists the two address books and the change of password. */
	@Test
	public void accountTabOpensAddressBooksAndPassword() throws Exception {
		MainActivity main = openMain().get();
		tabs(main).getChildAt(2).performClick();
		idle();
		MyAccountFragment account = fragment(main, MyAccountFragment.class);
		assertTrue(account.isVisible());
		ListView list = (ListView) account.getView().findViewById(R.id.my_account_list);
		// Only the list's rows are walked, so exactly these three labels are expected, in row
		// order.
		assertEquals(Arrays.asList("寄件人地址簿", "收件人地址簿", "修改密码"), texts(list));
		Class<?>[] screens = { AddressActivity.class, AddressActivity.class, FindPwdActivity.class };
		// The address books get type 1 and 2; the password screen also receives type 1.
		int[] types = { 1, 2, 1 };
		for (int i = 0; i < 3; i++) {
			// The row's view, position and id (the same as the position) are passed as a real tap
			// on the row would pass them.
			list.performItemClick(list.getChildAt(i), i, i);
			Intent opened = nextStarted(main);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(types[i], opened.getExtras().getInt("type"));
		}
	}

	/** Job 24: when push binds, the receiver posts the logged-in uid and the push ids to the server. */
	@Test
	public void pushBindingPostsIdsOfTheUser() throws Exception {
		openMain();
		String uid = Config.getUid();
		// The binding reaches the server from another thread; waitFor polls every 20 ms for up to
		// 15 s while idling the main looper.
		waitFor(() -> server.pushBinding(uid) != null);
		Intent bind = null;
		// Keeps the last broadcast with the push SDK's receive action, so if the bind was
		// broadcast more than once, the latest one is compared.
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (PushMessageReceiver.ACTION_RECEIVE.equals(i.getAction())) {
				bind = i;
			}
		}
		Map<String, String> binding = server.pushBinding(uid);
		// The ids the receiver posted for this uid must be those the bind broadcast carried.
		assertEquals(bind.getStringExtra("user_id"), binding.get("push_user_id"));
		assertEquals(bind.getStringExtra("channel_id"), binding.get("push_channel_id"));
	}

	private static void pushMessage(String json) {
		// setPackage limits delivery to this app's receivers; the message JSON goes in the extra
		// that the receiver reads.
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message_string", json)
				.setPackage(app().getPackageName()));
		// Lets the receiver run and post its notification before the test looks for it.
		idle();
	}

	/** The reminder screen the posted notification opens. */
	private static ActivityController<TixingActivity> openNotification() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks up the notification by the id the app posts it under.
		Notification n = shadowOf(nm).getNotification(Tools.NOTIFICATION_ID);
		assertEquals("您的订单被抢", shadowOf(n).getContentTitle().toString());
		// The PendingIntent's saved intent is what a tap on the notification would start.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TixingActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TixingActivity.class, intent).setup();
	}

	/** Job 23: a push message about a taken order posts a notification opening the reminder with the courier. */
	@Test
	public void orderTakenReminderShowsCourierAndOffersDetailsAndCall() throws Exception {
		loggedIn();
		// Creates an order by a direct POST, as the send form would, and takes order_id from the
		// reply's d object.
		String orderId = new JSONObject(post(Config.ORDER_CREATE, "uid", Config.getUid(), "good_type", "1",
				"good_size", "1", "good_weight", "2", "good_value", "100", "indent_type", "1", "pay_type", "0",
				"addresser_name", "张三", "addresser_phone", "13900000001", "addresser_address", "南京路1号",
				"addresser_long", "121.47", "addresser_lat", "31.23", "recipients_name", "李四",
				"recipients_phone", "13900000002", "recipients_address", "淮海路2号", "recipients_long", "121.45",
				"recipients_lat", "31.21")).getJSONObject("d").getString("order_id");
		// The server marks the order as taken by this courier mobile, so the reminder has a
		// courier to show.
		server.take(orderId, "13800000001");

		// The pushed message carries only the order id; the reminder fetches everything else
		// itself.
		pushMessage("{\"id\":\"" + orderId + "\"}");
		TixingActivity tixing = openNotification().get();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the reminder removes the notification.
		assertNull(shadowOf(nm).getNotification(Tools.NOTIFICATION_ID));
		TextView realname = (TextView) tixing.findViewById(R.id.delivery_realname);
		// The details arrive asynchronously; the courier's name being filled in marks that the
		// reply has been applied.
		waitFor(() -> "王师傅".equals(realname.getText().toString()));
		assertEquals("13800000001", ((TextView) tixing.findViewById(R.id.delivery_mobile)).getText().toString());
		assertEquals("张三", ((TextView) tixing.findViewById(R.id.addresser_name)).getText().toString());
		assertEquals("李四", ((TextView) tixing.findViewById(R.id.recipients_name)).getText().toString());
		JSONObject order = new JSONObject(post(Config.GET_ORDER_DETAILS, "order_id", orderId, "user_id", Config.getUid()))
				.getJSONObject("d");
		// The distance is shown with a unit suffix appended to the server's number.
		assertEquals(order.getString("distance") + " 米", ((TextView) tixing.findViewById(R.id.dis)).getText().toString());
		assertEquals(order.getString("order_code"), ((TextView) tixing.findViewById(R.id.order_code)).getText().toString());
		assertEquals(order.getString("total_price"), ((TextView) tixing.findViewById(R.id.good_price)).getText().toString());
		View loading = tixing.findViewById(R.id.avaterProgressBar);
		// The progress bar is hidden when the avatar load ends, after which the image must be a
		// bitmap from the server.
		waitFor(() -> loading.getVisibility() == View.GONE);
		ImageView avatar = (ImageView) tixing.findViewById(R.id.avaterIcon);
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);

		tixing.findViewById(R.id.btn_info).performClick();
		Intent details = nextStarted(tixing);
		assertEquals(OrderMarchInfoActivity.class.getName(), details.getComponent().getClassName());
		// The details screen receives a row bean that carries the pushed order id.
		assertEquals(orderId, ((OrderListDateItemBean) details.getSerializableExtra("data")).getOrder_id());
		tixing.findViewById(R.id.btn_call).performClick();
		Intent call = nextStarted(tixing);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight to the courier number the server stored for the order.
		assertEquals("tel:13800000001", call.getDataString());
	}

	/** Job 23's branches: an order the server refuses shows its error text; without a login the login screen opens. */
	@Test
	public void reminderShowsServerErrorAndNeedsLogin() throws Exception {
		loggedIn();
		// The server has no such order and replies with code 7.
		pushMessage("{\"id\":\"999999\"}");
		TixingActivity refused = openNotification().get();
		// Error toasts read "code=N,message=..." with the text taken from Config's error table,
		// which was loaded at login.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("code="));
		assertEquals("code=7,message=" + Config.getError_code().get(7), ShadowToast.getTextOfLatestToast());
		// its buttons still work: no courier to call, and the details of the pushed order
		refused.findViewById(R.id.btn_call).performClick();
		assertEquals("未找到快递员电话", ShadowToast.getTextOfLatestToast());
		refused.findViewById(R.id.btn_info).performClick();
		// With no reply data, the details still open with the id from the pushed message.
		assertEquals("999999", ((OrderListDateItemBean) nextStarted(refused).getSerializableExtra("data")).getOrder_id());

		// Without a uid, the reminder sends the user to the login screen and finishes itself.
		Config.setUid(null);
		pushMessage("{\"id\":\"1\"}");
		TixingActivity tixing = openNotification().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(tixing).getComponent().getClassName());
		assertTrue(tixing.isFinishing());
	}

	/** Job 25: a crash is reported, the login screen reopens, the tracked screens close and the process ends. */
	@Test
	public void crashReopensLoginAndClosesScreens() throws Exception {
		// Captured before the main screen opens; this is the handler the app installed at start.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		MainActivity main = openMain().get();
		fragment(main, HomeFragment.class).getView().findViewById(R.id.btn_go_send).performClick();
		// Builds the send screen so that it is tracked as well, then clears recorded starts so
		// that the next one can only come from the crash handler.
		SenderInfoStep_1 step1 = Robolectric.buildActivity(SenderInfoStep_1.class, nextStarted(main)).setup().get();
		shadowOf(app()).clearNextStartedActivities();
		SecurityManager previous = System.getSecurityManager();
		// checkExit throws, so System.exit raises an exception here instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// An empty checkPermission lets every other check pass, including the later call that
			// restores the previous manager.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
			// Reached only if the handler returned without calling System.exit.
			throw new AssertionError("System.exit was not called");
		} catch (SecurityException expected) {
			assertEquals("exit 1", expected.getMessage());
		} finally {
			// Restored in finally so that later tests run with the normal manager.
			System.setSecurityManager(previous);
		}
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// @Before empties the activity stack, so only these two screens were tracked and both must
		// now be finishing.
		assertTrue(main.isFinishing() && step1.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The crash must have been logged under this tag with the thrown exception attached.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
				.anyMatch(l -> l.throwable != null && "boom".equals(l.throwable.getMessage())));
	}

	/** Job 26: TestActivity shows the order confirmation and its cancel opens the message dialog. */
	@Test
	public void testActivityCancelShowsMessageDialog() throws Exception {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertNotNull(test.findViewById(R.id.btn_submit));
		// The cancel button, not the submit button, opens the dialog; its text is read from the
		// alert_text view.
		test.findViewById(R.id.btn_cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新的密码已通过短信形式\n发送到手机，请注意查收",
				((TextView) dialog.findViewById(R.id.alert_text)).getText().toString());
	}
}
