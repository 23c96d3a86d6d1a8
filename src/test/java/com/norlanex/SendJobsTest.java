/*
 * Drives the parcel-sending flow end to end under Robolectric. Each test builds every screen from
 * the intent the previous screen started, fills form views, presses buttons and checks toasts,
 * dialog texts, the shared SendInfoBean held by Config and, after submitting, the order the server
 * returns. The helpers form one path: step1 logs in, toStep3 fills steps 1 and 2 with the map
 * picker, toStep5 adds goods, a remark and the price request, and submit places the order and
 * reads it back. Started intents are consumed in order by next, so each screen a click opens must
 * be taken before the one after it.
 */
package com.norlanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlanex.activity.MainActivity;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.activity.account.AddressActivity;
import com.norlanex.activity.send.*;
import com.norlanex.component.AbMediaPlayer;
import com.sybero.bean.AreaBean;
import com.sybero.bean.BroadcastBean;
import com.sybero.bean.SendInfoBean;
import com.sybero.conf.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 11-15: sending a parcel through steps 1-5, the map picker, the price and the order. */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest extends JobSupport {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Builds the next started activity, which must be of the given class. */
	private static <T extends Activity> T next(Class<T> c) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// taken once and in start order; if nothing was started, intent is null and the next line
		// throws.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		// Building from the real intent hands its extras to the new activity, and setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, String name, String phone, String address) {
		((TextView) a.findViewById(R.id.name)).setText(name);
		((TextView) a.findViewById(R.id.phone)).setText(phone);
		((TextView) a.findViewById(R.id.address)).setText(address);
	}

	/** Map picker from a step: a tap, or the location fix given, then confirm. */
	private static void pickOnMap(Activity step, String fix) {
		if (fix != null) {
			// Set before the click that opens the map, so the map activity already finds the fix
			// when it is created inside next.
			System.setProperty(LocationClient.PROPERTY, fix);
		}
		try {
			click(step, R.id.location);
			MapAvtivity map = next(MapAvtivity.class);
			if (fix == null) {
				// Without a fix the picker gets its point only from this tap; the tests read that
				// point back as 39.91500,116.40400.
				map.findViewById(R.id.bmapView).performClick();
			}
			idle();
			click(map, R.id.rightBtn);
		} finally {
			// Cleared even when an assertion fails, so the fix never reaches a later map screen in
			// the same run.
			System.clearProperty(LocationClient.PROPERTY);
		}
	}

	/** Logs in and opens step 1 (the home tab's path is in the first test). */
	private static SenderInfoStep_1 step1() throws Exception {
		// Drops any uid left by an earlier test before loggedIn() runs.
		Config.setUid(null);
		loggedIn();
		// The main screen is taken off the queue so the next call to next sees only step screens;
		// step 1 itself is built directly rather than from the home tab.
		next(MainActivity.class);
		return Robolectric.buildActivity(SenderInfoStep_1.class).setup().get();
	}

	/** Sender at the map centre (tap), recipient by a location fix 4.3 km east. */
	private static SenderInfoStep_3 toStep3(SenderInfoStep_1 s1) {
		pickOnMap(s1, null);
		type(s1, "张三", "13800001111", "北京路1号");
		click(s1, R.id.btn_next);
		SenderInfoStep_2 s2 = next(SenderInfoStep_2.class);
		// The fix is latitude, longitude and district, separated by commas; it lies 0.05 degrees
		// of longitude east of the tapped sender point, about 4.26 km at that latitude.
		pickOnMap(s2, "39.915,116.454,朝阳区");
		type(s2, "李四", "13900002222", "上海路2号");
		click(s2, R.id.btn_next);
		return next(SenderInfoStep_3.class);
	}

	/** Heaviest class, a text remark; waits for the price and step 5. */
	private static SenderInfoStep_5 toStep5(SenderInfoStep_1 s1) throws Exception {
		SenderInfoStep_3 s3 = toStep3(s1);
		((Spinner) s3.findViewById(R.id.goods_weight)).setSelection(2);
		// Index 2 of goods_weight is the class whose weight fee is 10 in the price test.
		click(s3, R.id.btn_next);
		SenderInfoStep_4 s4 = next(SenderInfoStep_4.class);
		((TextView) s4.findViewById(R.id.comment)).setText("易碎");
		// The price is fetched before step 5 opens, so a plain performClick is used and the test
		// waits until an activity start is queued instead of idling once.
		s4.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(s4).peekNextStartedActivity() != null);
		return next(SenderInfoStep_5.class);
	}

	/** Submits, confirms the success dialog and reads the new order back. */
	private static JsonObject submit(SenderInfoStep_5 s5) throws Exception {
		s5.findViewById(R.id.btn_submit).performClick();
		// The dialog counts as ready only once it has an OK button, so a dialog shown earlier
		// without one is not taken for the success dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(texts(done.getWindow().getDecorView()).contains("订单提交成功，\n请到我的订单中查看"));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(s5.isFinishing());
		String uid = Config.getUid();
		// Lists this user's orders with limit 1 and takes the first entry as the order just
		// placed, then fetches its details with the same uid.
		JsonObject list = d(post("/indent/user_list", "uid", uid, "type", "1", "start", "0", "limit", "1"));
		String id = list.getAsJsonArray("list").get(0).getAsJsonObject().get("order_id").getAsString();
		return d(post(Config.GET_ORDER_DETAILS, "order_id", id, "user_id", uid));
	}

	private static JsonObject d(String reply) {
		// Server replies wrap their payload in a d object; this returns that object, not the whole
		// reply.
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("d");
	}

	@Test
	public void stepsOneAndTwoFromHomeTabCheckInOrder() throws Exception {
		loggedIn();
		MainActivity main = next(MainActivity.class);
		click(main, R.id.btn_go_send);
		SenderInfoStep_1 s1 = next(SenderInfoStep_1.class);
		// Rows are checked in order, each fixing the fault of the one before: row 0 has a blank
		// name, row 1 a blank phone, row 2 seven digits, row 3 eleven digits starting with 2, and
		// row 4 a valid phone but no located address; the address field stays empty throughout.
		String[] phones = { "", "", "1380000", "23800001111", "13800001111" };
		String[] hints = { "请输入发件人姓名", "请输入发件人电话", "请正确输入11位手机号码!", "请输入正确的手机号码!", "请先定位地址！" };
		for (int i = 0; i < hints.length; i++) {
			type(s1, i == 0 ? "" : "张三", phones[i], "");
			click(s1, R.id.btn_next);
			assertEquals(hints[i], toast());
		}
		pickOnMap(s1, null);
		assertEquals("39.91500,116.40400 附近", text(s1, R.id.location));
		click(s1, R.id.btn_next);
		assertEquals("请输入发件人地址 !", toast());
		// The address check comes after the location check, and failing it opens no screen.
		assertNull(shadowOf(s1).peekNextStartedActivity());
		((TextView) s1.findViewById(R.id.address)).setText("北京路1号");
		click(s1, R.id.btn_next);
		SenderInfoStep_2 s2 = next(SenderInfoStep_2.class);
		// Leaving step 1 writes the logged-in uid into the shared bean that later steps and the
		// order read.
		assertEquals(Config.getUid(), bean().getUid());

		click(s2, R.id.btn_next);
		assertEquals("请输入收件人姓名", toast());
		type(s2, "李四", "13900002222", "");
		click(s2, R.id.btn_next);
		assertEquals("请先定位地址！", toast());
		pickOnMap(s2, "31.2304,121.4737,黄浦区");
		click(s2, R.id.btn_next);
		assertEquals("请输入收件人地址 !", toast());
		((TextView) s2.findViewById(R.id.address)).setText("上海路2号");
		click(s2, R.id.btn_next);
		next(SenderInfoStep_3.class);
		// The area is the fix formatted to five decimals plus 附近, while the longitude keeps the
		// fix's own string.
		assertEquals("31.23040,121.47370 附近 121.4737", bean().getRecipients_area() + " " + bean().getRecipients_long());
	}

	@Test
	public void mapPickerBroadcastsTheChosenPointOrShowsACourier() throws Exception {
		List<BroadcastBean> got = new ArrayList<BroadcastBean>();
		// Collects every bean broadcast on action_M, so each check below can tell whether the
		// picker sent anything.
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add((BroadcastBean) intent.getSerializableExtra("info"));
			}
		}, new IntentFilter(MapAvtivity.action_M));
		// no fix and no tap yet: nothing to send
		MapAvtivity empty = openMap(3, null, null);
		// Type 3 with no coordinates and no tap: confirming shows the not-found toast and finishes
		// the screen without a broadcast.
		click(empty, R.id.rightBtn);
		assertEquals("抱歉，还未能找到结果", toast());
		assertTrue(empty.isFinishing() && got.isEmpty());
		// a tap is reverse-geocoded and sent on action M
		MapAvtivity tap = openMap(3, null, null);
		tap.findViewById(R.id.bmapView).performClick();
		idle();
		click(tap, R.id.rightBtn);
		// get(0) is the tap's broadcast, since the empty picker above sent none.
		AreaBean area = got.get(0).getAreaBean();
		assertEquals("39.91500,116.40400 附近 116.404", area.getArea() + " " + area.get_long());
		// type 0 shows a courier's position, with nothing to confirm
		MapAvtivity courier = openMap(0, "31.2304", "121.4737");
		// Type 0 takes its point from the intent's coordinates; after idling, the point's text
		// appears as a toast and the screen has no confirm button.
		idle();
		assertEquals("31.23040,121.47370 附近", toast());
		assertNull(courier.findViewById(R.id.rightBtn));
		// left before the fix and the address arrive: neither reaches the closed screen
		System.setProperty(LocationClient.PROPERTY, "31.2,121.4");
		// Each screen is created and destroyed before idle() lets pending work run, so any toast
		// here would come from a screen already gone.
		try {
			for (int type : new int[] { 0, 3 }) {
				ShadowToast.reset();
				Robolectric.buildActivity(MapAvtivity.class, mapIntent(type, "31.2", "121.4")).create().destroy();
				idle();
				assertNull(ShadowToast.getLatestToast());
			}
		} finally {
			System.clearProperty(LocationClient.PROPERTY);
		}
	}

	private static MapAvtivity openMap(int type, String lat, String lng) {
		// setup runs create through resume; the destroy check above uses create only.
		return Robolectric.buildActivity(MapAvtivity.class, mapIntent(type, lat, lng)).setup().get();
	}

	private static Intent mapIntent(int type, String lat, String lng) {
		AreaBean bean = new AreaBean();
		bean.setType(type);
		bean.set_lat(lat);
		bean.set_long(lng);
		// The picker type is opened with null coordinates and the courier type with string ones,
		// all passed in the bean under info.
		return new Intent(app(), MapAvtivity.class).putExtra("info", bean);
	}

	@Test
	public void stepThreeOffersTheGoodsTables() throws Exception {
		SenderInfoStep_3 s3 = toStep3(step1());
		Spinner type = (Spinner) s3.findViewById(R.id.goods_type);
		// Index 2 of goods_type; the bean then stores its key 3, goods_size index 1 stores value
		// 中件, and the untouched weight spinner gives key 1.
		assertEquals("数码产品", type.getAdapter().getItem(2));
		type.setSelection(2);
		((Spinner) s3.findViewById(R.id.goods_size)).setSelection(1);
		click(s3, R.id.btn_next);
		next(SenderInfoStep_4.class);
		assertEquals("3 中件 1", bean().getGoods_type().get("key") + " " + bean().getGoods_size().get("value") + " "
				+ bean().getGoods_weight().get("key"));
	}

	@Test
	public void stepFourRecordsVoiceChoosesTimeAndPayerAndGetsThePrice() throws Exception {
		// without a login the price request lacks uid: the server's error is shown, step 5 stays closed
		openLogin();
		// Built straight after openLogin(), without the login that step1() performs.
		SenderInfoStep_3 anon = toStep3(Robolectric.buildActivity(SenderInfoStep_1.class).setup().get());
		click(anon, R.id.btn_next);
		next(SenderInfoStep_4.class).findViewById(R.id.btn_next).performClick();
		// Polls until the server's error toast has arrived, since the price reply is not there
		// after one click.
		waitFor(() -> "code=1,message=缺少参数".equals(toast()));
		assertNull(shadowOf(anon).peekNextStartedActivity());

		SenderInfoStep_3 s3 = toStep3(step1());
		((Spinner) s3.findViewById(R.id.goods_weight)).setSelection(2);
		click(s3, R.id.btn_next);
		SenderInfoStep_4 s4 = next(SenderInfoStep_4.class);
		click(s4, R.id.btn_icon_voice);
		// The voice button swaps the text input out for the record button.
		assertEquals(View.GONE, s4.findViewById(R.id.layout_input).getVisibility());
		View record = s4.findViewById(R.id.btn_voice_record);
		// A press lifted at once is rejected as too short; one held 4000 ms is kept.
		hold(record, 0);
		assertEquals("录音时间过短", toast());
		hold(record, 4000);
		assertEquals("录音完成", toast());
		// held to the 60 s limit (its count moved on): the limit stops the recorder, the lift keeps the take
		Field time = SenderInfoStep_4.class.getDeclaredField("mRecord_Time");
		Field state = SenderInfoStep_4.class.getDeclaredField("mRecord_State");
		time.setAccessible(true);
		state.setAccessible(true);
		long down = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Each poll raises mRecord_Time to at least 59.8 without ever lowering it, so the
		// recorder's own counting crosses the limit; the loop ends once mRecord_State reads 2.
		waitFor(() -> {
			time.setFloat(s4, Math.max(time.getFloat(s4), 59.8f));
			return state.getInt(s4) == 2;
		});
		record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 1, 1, 0));
		// The lift after the limit still stores the take, with a length of 60 or more in the bean.
		assertTrue(Float.parseFloat(bean().getFileTime()) >= 60);
		((Spinner) s4.findViewById(R.id.receive_time)).setSelection(2);
		((RadioGroup) s4.findViewById(R.id.pay_info).getParent()).getChildAt(1).performClick();
		s4.findViewById(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(s4).peekNextStartedActivity() != null);
		SenderInfoStep_5 s5 = next(SenderInfoStep_5.class);
		// 4264 m: base 10, 2 km over 3 km at 2 each, third weight class 10
		assertEquals("基本费用：10元\n超公里费用：4元\n超重量费用：10元", text(s5, R.id.other_price_txt));
		// 24 is the three fees above added up: 10 + 4 + 10.
		assertEquals("24", text(s5, R.id.good_price));
		assertEquals("取货时间：1小时内", text(s5, R.id.accept_time));
		// Radio child 1 made the recipient the payer, sent as pay_type 1; the default payer in the
		// other tests is the sender, sent as pay_type 0.
		assertEquals("付款信息：收件人(李四)", text(s5, R.id.pay_info));
		assertEquals(View.VISIBLE, s5.findViewById(R.id.layout_voice).getVisibility());
		// The length is shown as digits followed by two apostrophes.
		assertTrue(text(s5, R.id.comment_voice_time).matches("\\d+''"));
		// the recorder wrote no file here: the order goes without a voice remark
		JsonObject order = submit(s5);
		assertEquals("1 3 24", order.get("pay_type").getAsString() + " " + order.get("indent_type").getAsString() + " "
				+ order.get("total_price").getAsString());
		assertFalse(order.has("voice_remark"));
	}

	/** Presses the record button and lifts it after the given time. */
	private static void hold(View button, long millis) throws Exception {
		// Two clocks: the motion events carry uptime, while the hold is measured in wall time from
		// start.
		long down = SystemClock.uptimeMillis(), start = System.currentTimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> System.currentTimeMillis() - start >= millis);
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	@Test
	public void stepFiveShowsPlaysEditsAndCancels() throws Exception {
		SenderInfoStep_1 s1 = step1();
		SenderInfoStep_5 s5 = toStep5(s1);
		// Every text on the step 5 screen, gathered from its decor view.
		List<String> shown = texts(s5.getWindow().getDecorView());
		for (String s : new String[] { "电话：13800001111", "地址：上海路2号", "重量：10公斤以上", "易碎", "付款信息：寄件人(张三)" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// No recording was made on the way here, so the voice row is hidden.
		assertEquals(View.GONE, s5.findViewById(R.id.layout_voice).getVisibility());
		int[] edits = { R.id.modif_step1, R.id.modif_step2, R.id.modif_step3, R.id.modif_step4 };
		for (int i = 0; i < 4; i++) {
			click(s5, edits[i]);
			// Each edit button starts its matching step; getNextStartedActivity takes that intent
			// off the queue so the next pass sees its own.
			assertTrue(shadowOf(s5).getNextStartedActivity().getComponent().getClassName().endsWith("Step_" + (i + 1)));
		}
		// a recording that exists is played
		bean().setFile(voiceFile().getPath());
		bean().setFileTime("3.0");
		// Registers a 3000 ms media entry for the file's data source, so the shadow player can
		// prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean().getFile()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		click(s5, R.id.btn_play_voice);
		Field player = AbMediaPlayer.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		// mediaPlayer is a static field of AbMediaPlayer, hence get(null).
		assertTrue(((MediaPlayer) player.get(null)).isPlaying());
		// one that can't be opened plays nothing (starting the unprepared player throws, as on a device)
		shadowOf((MediaPlayer) player.get(null)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// The path now names a file that does not exist and has no registered media info.
		bean().setFile(bean().getFile() + ".gone");
		click(s5, R.id.btn_play_voice);
		assertFalse(((MediaPlayer) player.get(null)).isPlaying());
		// cancel: the dialog's OK closes every step
		click(s5, R.id.btn_cancel);
		// OK on the cancel dialog finishes step 1 as well as step 5.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(s1.isFinishing() && s5.isFinishing());
	}

	private static SendInfoBean bean() {
		return Config.getInfoBean();
	}

	private static File voiceFile() throws Exception {
		File voice = File.createTempFile("voice", ".amr");
		// Removed when the JVM exits.
		voice.deleteOnExit();
		// The AMR header line followed by two payload bytes, enough for a byte-for-byte comparison
		// after upload.
		Files.write(voice.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2 });
		return voice;
	}

	@Test
	public void orderSendsAnExistingVoiceFileAndFillsTheBooksForStepsOneAndTwo() throws Exception {
		SenderInfoStep_5 s5 = toStep5(step1());
		File voice = voiceFile();
		// setPath, not the setFile used for playback, is the file this order uploads; it is set
		// after step 5 is already open.
		bean().setPath(voice.getPath());
		JsonObject order = submit(s5);
		assertEquals("0 易碎", order.get("pay_type").getAsString() + " " + order.get("word_remark").getAsString());
		// voice_remark is a URL whose served bytes must equal the uploaded file's.
		byte[] served = new URL(order.get("voice_remark").getAsString()).openStream().readAllBytes();
		assertTrue(Arrays.equals(Files.readAllBytes(voice.toPath()), served));
		// the order filed its sender and recipient in the books the steps pick from
		SenderInfoStep_1 s1 = Robolectric.buildActivity(SenderInfoStep_1.class).setup().get();
		// The book opened from step 1 lists the sender this order filed, map area included.
		click(s1, R.id.btn_address);
		pickFromBook();
		assertEquals(Arrays.asList("张三", "13800001111", "北京路1号", "39.91500,116.40400 附近"),
				Arrays.asList(text(s1, R.id.name), text(s1, R.id.phone), text(s1, R.id.address), text(s1, R.id.location)));
		click(s1, R.id.btn_next);
		SenderInfoStep_2 s2 = next(SenderInfoStep_2.class);
		click(s2, R.id.btn_address);
		pickFromBook();
		assertEquals("李四", text(s2, R.id.name));
		click(s2, R.id.btn_next);
		next(SenderInfoStep_3.class);
		// Picking the recipient from the book restores the longitude of the fix used in toStep3.
		assertEquals("116.454", bean().getRecipients_long());
	}

	/** The book a step opened: taps its one entry. */
	private static void pickFromBook() throws Exception {
		AddressActivity book = next(AddressActivity.class);
		ListView list = (ListView) book.findViewById(R.id.address_list);
		// The list fills only after the book opens, so the test waits for it before checking that
		// it holds exactly one entry.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// A null view is enough for performItemClick; tapping position 0 fills the step's fields
		// and finishes the book.
		list.performItemClick(null, 0, 0);
		idle();
		assertTrue(book.isFinishing());
	}
}
