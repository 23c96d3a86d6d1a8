/*
 * Exercises the order screens against BackendServer. Orders are created through MyHttpUtil as the
 * send flow posts them, and they are moved through their states with server.take, server.deliver
 * and the evaluate call. Screens are built directly with Robolectric, and the helpers read each
 * tab's list (list, ids, row, tab), drag the pull-to-refresh view (pull), follow dialogs and
 * inspect pictures and stars. A tall screen qualifier keeps every loaded row laid out, so child
 * views line up with list positions and the list is at its top and bottom at once. Each test also
 * resets the download records singleton, as JobSupport does for the others.
 */
package com.norlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.ab.download.DownFileDao;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlanex.activity.MainActivity;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.activity.order.*;
import com.norlanex.component.AbMediaPlayer;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.sybero.utils.MyHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs 18-22: the three order lists, cancel, details, courier, rating and the voice remark. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2400dp") // a page of rows fits: the list is at its top and bottom
public class OrderJobsTest extends JobSupport {

	/**
	 * The toast for code 8, which the server returns when an order's status does not allow the
	 * action; both the late cancel and the second rating expect it.
	 */
	private static final String REFUSED = "code=8,message=订单当前状态不允许此操作";

	@Before
	public void freshDownloadRecords() throws Exception {
		// DownFileDao keeps a singleton built on an earlier Application; nulling it makes the next
		// getInstance build one for this test.
		setStatic(DownFileDao.class, "instance", null);
	}

	@Test
	public void homeTabOpensThreeListsByStatus() throws Exception {
		loggedIn();
		// Created oldest first; each is then moved to a different state.
		String waiting = order(null), taken = order(null), delivered = order(null), done = order(null);
		server.take(taken, "13800000001");
		deliver(delivered, "13800000002");
		deliver(done, "13800000003");
		// A delivered order that has been rated counts as done.
		vote(done, "5");

		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.btn_go_order).performClick();
		OrdersActivity orders = open(OrdersActivity.class, nextStarted(main));
		// The three lists load separately; waiting for all four rows avoids checking a list before
		// its reply arrives.
		waitFor(() -> ids(orders, 0).size() + ids(orders, 1).size() + ids(orders, 2).size() == 4);
		assertEquals(Arrays.asList(waiting), ids(orders, 0));
		assertEquals(Arrays.asList(delivered, taken), ids(orders, 1)); // statuses 4 and 2, newest first
		assertEquals(Arrays.asList(done), ids(orders, 2));
		// Before it is tapped, tab 1 has the unselected colour; row() below taps it, and its
		// colour then changes to the selected one checked further down.
		assertEquals(Color.rgb(173, 189, 199), tab(orders, 1).getCurrentTextColor());
		assertTrue(texts(row(orders, 1, 0)).contains("已送达")); // taps the tab first
		assertTrue(texts(row(orders, 1, 1)).contains("已接单"));
		assertEquals(Color.rgb(245, 157, 11), tab(orders, 1).getCurrentTextColor());
		// A row in the done list opens the completed-order screen.
		row(orders, 2, 0).findViewById(R.id.btn_info).performClick();
		assertEquals(OrderCompleteInfoActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void pagesOfFiveAndFailedPageStepsBack() throws Exception {
		loggedIn();
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Inserting at 0 keeps newest first, matching the list order; with 7 orders, page 1
			// holds all.subList(0, 5) and page 2 adds the last 2.
			all.add(0, order(null));
		}
		OrdersActivity orders = open(OrdersActivity.class, null);
		waitFor(() -> ids(orders, 0).size() == 5);
		assertEquals(all.subList(0, 5), ids(orders, 0));
		pull(orders, -200); // up at the bottom: page 2, start 5
		assertEquals(all, ids(orders, 0));
		pull(orders, 200); // down at the top: page 1 again
		assertEquals(all.subList(0, 5), ids(orders, 0));

		String port = Config.port;
		// Binds a free port and closes it again, so requests to that port are refused and the page
		// load fails.
		ServerSocket closed = new ServerSocket(0);
		Config.port = String.valueOf(closed.getLocalPort());
		closed.close();
		pull(orders, -200); // page 2 fails: back to page 1
		Config.port = port;
		// The failed page added no rows.
		assertEquals(5, ids(orders, 0).size());
		// Since the failed page stepped the counter back, this pull asks for page 2 again and
		// yields all 7.
		pull(orders, -200); // page 2 again, not page 3
		assertEquals(all, ids(orders, 0));
	}

	@Test
	public void waitingOrderCancelFromRowAndFromDetails() throws Exception {
		loggedIn();
		// newest is row 0, because the list is newest first.
		String oldest = order(null), middle = order(null), newest = order(null);
		OrdersActivity orders = open(OrdersActivity.class, null);
		waitFor(() -> ids(orders, 0).size() == 3);

		// From the row: a dialog, /order/cancel, and the row goes when the success dialog is closed.
		row(orders, 0, 0).findViewById(R.id.btn_order_cancel).performClick();
		// The confirmation dialog names the order by its code, taken from the server's details.
		assertTrue(text(getLatestDialog(), R.id.alert_text).contains(d(newest).get("order_code").getAsString()));
		// Taps OK on the confirmation and waits for the message dialog that follows the request.
		Dialog success = okThenNextDialog();
		assertEquals("订单删除成功", text(success, R.id.alert_text));
		// The row stays until the success dialog is closed.
		assertEquals(3, ids(orders, 0).size());
		success.findViewById(R.id.btn_ok).performClick();
		assertEquals(Arrays.asList(middle, oldest), ids(orders, 0));

		// From the details: their RESULT_OK comes back to the list, which drops the row.
		row(orders, 0, 0).findViewById(R.id.btn_info).performClick();
		// Kept so that the result can be matched to this start below.
		Intent intent = nextStarted(orders);
		OrderWaitingInfoActivity details = open(OrderWaitingInfoActivity.class, intent);
		// The status text appears only after the details reply has been applied.
		waitFor(() -> text(details, R.id.order_status).contains("等待接单"));
		details.findViewById(R.id.btn_cancel).performClick();
		okThenNextDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(details.isFinishing());
		// Robolectric does not return results by itself; receiveResult hands the details' result
		// code to the list's onActivityResult.
		shadowOf(orders).receiveResult(intent, shadowOf(details).getResultCode(), null);
		assertEquals(Arrays.asList(oldest), ids(orders, 0));

		// A courier took it meanwhile: the server refuses and the row stays.
		server.take(oldest, "13800000001");
		row(orders, 0, 0).findViewById(R.id.btn_order_cancel).performClick();
		getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(oldest), ids(orders, 0));
	}

	@Test
	public void orderInProgressCallMapAndDetails() throws Exception {
		loggedIn();
		String id = order(null);
		server.take(id, "13800000002");
		OrdersActivity orders = open(OrdersActivity.class, null);
		// A taken order lands in tab 1.
		waitFor(() -> ids(orders, 1).size() == 1);
		View row = row(orders, 1, 0);
		row.findViewById(R.id.btn_call).performClick();
		Intent call = nextStarted(orders);
		// Action and number are joined so that one check covers both.
		assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getDataString());
		row.findViewById(R.id.btn_check).performClick();
		// The map button opens MapAvtivity centred on the courier.
		assertCourierOnMap(nextStarted(orders));

		row.findViewById(R.id.btn_info).performClick();
		OrderMarchInfoActivity details = open(OrderMarchInfoActivity.class, nextStarted(orders));
		// Waits for the courier's name and for a server photo in place of the placeholder.
		waitFor(() -> text(details, R.id.delivery_realname).contains("李师傅") && photo(details, R.id.avaterIcon));
		assertTrue(text(details, R.id.delivery_mobile).contains("13800000002"));
		assertTrue(text(details, R.id.order_status).contains("已接单"));
		assertEquals(View.GONE, details.findViewById(R.id.btn_appraise).getVisibility()); // only at status 4

		// an order the server refuses has no courier: call and map say so
		OrderMarchInfoActivity refused = details(OrderMarchInfoActivity.class, "999999");
		// String.valueOf turns a missing toast into "null", so the check simply stays false until
		// the error toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("code=7"));
		refused.findViewById(R.id.btn_call).performClick();
		assertEquals("未找到快递员电话", ShadowToast.getTextOfLatestToast());
		refused.findViewById(R.id.btn_check).performClick();
		assertEquals("快递员位置获取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deliveredOrderIsRatedThroughTheStarDialog() throws Exception {
		loggedIn();
		String id = order(null);
		deliver(id, "13800000001");
		OrderMarchInfoActivity details = details(OrderMarchInfoActivity.class, id);
		// The order picture being replaced marks that the details, and with them the rating
		// button's state, have loaded.
		waitFor(() -> photo(details, R.id.good_img));
		View rate = details.findViewById(R.id.btn_appraise);
		rate.performClick();
		Dialog dialog = getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick(); // no star chosen: nothing is sent
		// Status 4 is delivered and not yet rated.
		assertEquals("4", d(id).get("status").getAsString());
		// Tapping grey star 4 lights gold stars 1 to 4, giving "11110".
		dialog.findViewById(R.id.appraose_gay_4).performClick();
		assertEquals("11110", stars(dialog.getWindow().getDecorView(), "appraose_"));
		// Tapping gold star 2 lowers the rating to 2, giving "11000".
		dialog.findViewById(R.id.appraose_2).performClick();
		assertEquals("11000", stars(dialog.getWindow().getDecorView(), "appraose_"));
		((TextView) dialog.findViewById(R.id.appraose_text)).setText("准时");
		dialog.findViewById(R.id.btn_ok).performClick();
		// The dialog closes once the rating request succeeds.
		waitFor(() -> !dialog.isShowing());
		// After rating, the order's status moves from 4 to 3.
		assertEquals("3", d(id).get("status").getAsString());
		assertEquals("2 准时", d(id).get("vote_star").getAsString() + " " + d(id).get("vote_comment").getAsString());

		// Rated already: the server refuses a second rating, and its code shows as text.
		rate.performClick();
		// A fresh dialog is shown; star 5 is chosen so that the request is actually sent.
		getLatestDialog().findViewById(R.id.appraose_gay_5).performClick();
		getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void finishedOrderShowsCourierPhotoAndRating() throws Exception {
		loggedIn();
		String id = order(null);
		deliver(id, "13800000003");
		// Rates 3 stars with the comment that vote always sends.
		vote(id, "3");
		OrderCompleteInfoActivity details = details(OrderCompleteInfoActivity.class, id);
		waitFor(() -> photo(details, R.id.good_img) && photo(details, R.id.avaterIcon));
		assertTrue(text(details, R.id.delivery_realname).contains("张师傅"));
		assertTrue(text(details, R.id.order_status).contains("已完成"));
		// Three stars rated means the first three gold stars are shown, "11100".
		assertEquals("11100", stars(details.getWindow().getDecorView(), "appraise_"));
		assertEquals("很好", text(details, R.id.appraise_text));
	}

	@Test
	public void voiceRemarkDownloadsThenPlays() throws Exception {
		loggedIn();
		File voice = File.createTempFile("remark", ".amr");
		// 20000 zero bytes are enough to compare sizes after the download.
		Files.write(voice.toPath(), new byte[20000]);
		String id = order(voice);
		// The local copy is deleted, so the file the player uses must be the one downloaded from
		// the server.
		voice.delete();
		String url = d(id).get("voice_remark").getAsString();
		// Registers the server URL with ShadowMediaPlayer as a 2000 ms clip, so that the player
		// can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
		OrderWaitingInfoActivity details = details(OrderWaitingInfoActivity.class, id);
		View play = details.findViewById(R.id.btn_play_voice);
		ProgressBar progress = (ProgressBar) details.findViewById(R.id.comment_voice_progress_bar);
		// The play button is enabled only when the download has finished.
		waitFor(play::isEnabled);
		assertTrue(progress.getVisibility() == View.GONE && progress.getProgress() > 0);
		// The download records give the saved path, whose file must be the full 20000 bytes.
		assertEquals(20000, new File(DownFileDao.getInstance(details).getDownFile(url).getDownPath()).length());
		play.performClick();
		// The tap must have started the shared player.
		assertTrue(player().isPlaying());
	}

	/** Posts an order as SenderInfoStep_5 does (sender S, recipient R); returns its id. */
	private static String order(File voice) throws Exception {
		// Builds the same parameters as the send form's last step, plus the uid from the login.
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		for (String f : ("good_type=1,good_size=2,good_weight=2,good_value=100,indent_type=1,pay_type=1,"
				+ "addresser_name=S,addresser_phone=13911112222,addresser_address=人民路1号,addresser_long=121.47,"
				+ "addresser_lat=31.23,recipients_name=R,recipients_phone=13933334444,recipients_address=中山路2号,"
				+ "recipients_long=121.50,recipients_lat=31.25").split(",")) {
			// The values contain no commas or equals signs, so the two splits give clean key-value
			// pairs.
			params.put(f.split("=")[0], f.split("=")[1]);
		}
		if (voice != null) {
			params.put("file", voice);
		}
		AtomicReference<String> reply = new AtomicReference<String>();
		// The singleton was cleared in @Before; getInstance rebuilds it for this Application
		// before the static postHttp uses it.
		MyHttpUtil.getInstance(app());
		MyHttpUtil.postHttp(Config.host + Config.port + Config.ORDER_CREATE, params, reply::set);
		// waitFor idles the main looper while polling, so a callback posted there can run and set
		// the reply.
		waitFor(() -> reply.get() != null);
		return JsonParser.parseString(reply.get()).getAsJsonObject().getAsJsonObject("d").get("order_id").getAsString();
	}

	private static void deliver(String id, String courier) {
		// Take first, then deliver: the order must have a courier before it can be delivered.
		server.take(id, courier);
		server.deliver(id);
	}

	private static void vote(String id, String stars) throws Exception {
		// The comment is fixed, so the completed-order screen is expected to show it.
		post(Config.USER_EVALUATE, "user_id", Config.getUid(), "order_id", id, "vote_star", stars, "vote_comment", "很好");
	}

	/** The order as /user/getOrderInfo gives it. */
	private static JsonObject d(String id) throws Exception {
		// Posts as the detail screens do and returns only the reply's d object.
		String reply = post(Config.GET_ORDER_DETAILS, "user_id", Config.getUid(), "order_id", id);
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("d");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start and resume; with a null intent, Robolectric supplies a default
		// one.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A detail screen opened with the extras a list row gives it. */
	private static <T extends Activity> T details(Class<T> type, String id) {
		OrderListDateItemBean row = new OrderListDateItemBean();
		// Only the order id is set; the screens load the rest from the server.
		row.setOrder_id(id);
		return open(type, new Intent(app(), type).putExtra("data", row));
	}

	private static ListView list(OrdersActivity orders, int tab) {
		// Tab i's list sits in the fragment at index i of the fragment manager, which follows the
		// order they were added.
		return (ListView) orders.getFragmentManager().getFragments().get(tab).getView().findViewById(R.id.orders_listview);
	}

	/** Order ids of the rows of a tab. */
	private static List<String> ids(OrdersActivity orders, int tab) {
		List<String> ids = new ArrayList<String>();
		// getCount counts adapter items, so rows that are not laid out are included.
		for (int i = 0; i < list(orders, tab).getCount(); i++) {
			ids.add(((OrderListDateItemBean) list(orders, tab).getItemAtPosition(i)).getOrder_id());
		}
		return ids;
	}

	/** The tab (the tab views stand in a row above the lists). */
	private static TextView tab(OrdersActivity orders, int tab) {
		// Child 0 of the sliding tab view is the row of tab labels.
		return (TextView) ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.mAbSlidingTabView)).getChildAt(0)).getChildAt(tab);
	}

	/** A row of a tab's list (tapping the tab first). */
	private static View row(OrdersActivity orders, int tab, int position) throws Exception {
		ListView list = list(orders, tab);
		// A list in an unselected tab is not shown, so its tab is tapped first.
		if (!list.isShown()) {
			tab(orders, tab).performClick();
		}
		// Row views appear only after layout; with every row laid out, child index equals list
		// position.
		waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	/** Drags the waiting list (down when dy > 0) and waits for the load it starts. */
	private static void pull(OrdersActivity orders, int dy) throws Exception {
		AbPullToRefreshView view = (AbPullToRefreshView) list(orders, 0).getParent();
		// Down at y 400, move by dy, up at 400 plus dy, with timestamps 0, 50 and 100 ms; a
		// negative dy drags up at the bottom and loads the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 400 + dy, 0));
		// The header spins for a refresh and the footer for a next page; each goes back to GONE
		// when its load ends.
		View spinner = dy > 0 ? view.getHeaderView() : view.getFooterView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
		waitFor(() -> spinner.getVisibility() == View.GONE);
	}

	/** Taps OK on the latest dialog; returns the next message dialog (not the request's progress dialog). */
	private static Dialog okThenNextDialog() throws Exception {
		Dialog shown = getLatestDialog();
		shown.findViewById(R.id.btn_ok).performClick();
		// The request's progress dialog has no alert_text, so waiting for one skips it and returns
		// the message dialog.
		waitFor(() -> getLatestDialog() != shown && getLatestDialog().findViewById(R.id.alert_text) != null);
		return getLatestDialog();
	}

	/** True when the view shows a picture from the server (64 px; the placeholders have 48). */
	private static boolean photo(Activity activity, int id) {
		// Server pictures are 64 px wide and the placeholders 48, so the width tells which one is
		// shown.
		return ((ImageView) activity.findViewById(id)).getDrawable().getIntrinsicWidth() == 64;
	}

	private static String text(Object screen, int id) {
		// Dialogs and activities have no common findViewById, hence the cast on the screen's type.
		View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** 1 for each shown gold star prefix1..prefix5, else 0. */
	private static String stars(View root, String prefix) {
		String s = "";
		for (int i = 1; i <= 5; i++) {
			// Looks up ids by name, for example appraise_1 to appraise_5, in the app package.
			int id = root.getResources().getIdentifier(prefix + i, "id", "com.norlanex");
			// A visible view means a gold star; for example, a 3-star rating gives "11100".
			s += root.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		}
		return s;
	}

	/** The map opened (as type 0) centres on courier 13800000002. */
	private static void assertCourierOnMap(Intent intent) {
		MapAvtivity map = open(MapAvtivity.class, intent);
		// Lets the map apply the centre it was given before the status is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		LatLng centre = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		// Rounded to 4 places with the ROOT locale, so the decimal separator is always a point.
		assertEquals("31.2220 121.4800", String.format(java.util.Locale.ROOT, "%.4f %.4f", centre.latitude, centre.longitude));
	}

	/** AbMediaPlayer's shared player. */
	private static MediaPlayer player() throws Exception {
		// The player is a private static field, so it is read reflectively from the class.
		Field f = AbMediaPlayer.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}
}
