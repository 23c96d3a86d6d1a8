/*
 * Robolectric tests for the address books. Entries are created on the server by posting an order
 * directly; the tests then open the book screens, pick rows, and drive the edit screen and the
 * map. Book contents load asynchronously, so book waits for the expected row count before any row
 * is read, and editor waits for the entry's details. Outcomes are checked on screen and by reading
 * the server's list or entry with post.
 */
package com.norlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.activity.MainActivity;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.activity.account.AddressActivity;
import com.norlanex.activity.account.ModifAddressActivity;
import com.norlanex.activity.send.SenderInfoStep_1;
import com.norlanex.activity.send.SenderInfoStep_2;
import com.sybero.bean.AdressItemBean;
import com.sybero.conf.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 16 and 17: address books listed by type, picked for a send step, edited, relocated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends JobSupport {

	/** Fills both books by an order, as the app does: sender into type 1, recipient into type 2 (null: no area). */
	private static void order(String senderArea) throws Exception {
		// When senderArea is null, its value goes under the key unused instead of addresser_area,
		// so the order carries no sender area. Every other field is fixed, which gives one 张三
		// sender entry and one 李四 recipient entry.
		post(Config.ORDER_CREATE, "uid", Config.getUid(), "good_type", "1", "good_size", "1", "good_weight", "1",
				"good_value", "100", "indent_type", "1", "pay_type", "0", "addresser_name", "张三",
				"addresser_phone", "13912345678", senderArea == null ? "unused" : "addresser_area", senderArea,
				"addresser_address", "1号楼", "addresser_long", "116.40", "addresser_lat", "39.91", "recipients_name", "李四",
				"recipients_phone", "13887654321", "recipients_area", "朝阳区", "recipients_address", "2号楼",
				"recipients_long", "116.45", "recipients_lat", "39.92");
	}

	/** Builds the started address book and waits until it has loaded its list. */
	private static ListView book(Intent intent, int rows) throws Exception {
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.address_list);
		// Polls until the adapter reports exactly this many rows, because the list fills only
		// after a server reply.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private static List<String> row(ListView list, int i) {
		// Builds a fresh row view and collects its texts, which the tests expect in the order
		// name, phone, area, details, as AddressAdapter fills them.
		return texts(list.getAdapter().getView(i, null, list));
	}

	private static Intent pick(ListView list, int i) {
		// A null view is enough for the click listener. idle runs queued work, so the started
		// intent or the finish is in place before this returns.
		list.performItemClick(null, i, i);
		idle();
		return nextStarted((Activity) list.getContext());
	}

	/** Opens the editor for the first entry of the sender book and waits for /address/info. */
	private static ModifAddressActivity editor() throws Exception {
		Intent i = new Intent(app(), AddressActivity.class).putExtra("type", 1);
		Intent edit = pick(book(i, 1), 0);
		ModifAddressActivity m = Robolectric.buildActivity(ModifAddressActivity.class, edit).setup().get();
		// The phone field fills only after the entry's info reply arrives.
		waitFor(() -> text(m, R.id.phone).length() > 0);
		return m;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void save(ModifAddressActivity m, String phone, String address) {
		((TextView) m.findViewById(R.id.phone)).setText(phone);
		((TextView) m.findViewById(R.id.address)).setText(address);
		m.findViewById(R.id.btn_ok).performClick();
	}

	private static String info(String uid, String id) throws Exception {
		// Reads an entry straight from the server for the given owner uid, without going through
		// the UI.
		return post(Config.ADDRESS_INFO, "uid", uid, "id", id);
	}

	@Test
	public void accountTabListsBothBooksAndOpensEditor() throws Exception {
		loggedIn();
		order("东城区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child 1 of the bottom tab view holds the tabs, and its child 2 is the account tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBottomTabView)).getChildAt(1);
		tabs.getChildAt(2).performClick();
		ListView account = (ListView) main.findViewById(R.id.my_account_list);

		// Row 0 opens the sender book with type 1. Its single row shows the order's sender, and
		// picking it on this path opens the editor with the entry as the data extra.
		account.performItemClick(null, 0, 0);
		Intent senders = nextStarted(main);
		assertEquals(1, senders.getIntExtra("type", 0));
		ListView list = book(senders, 1);
		assertEquals(Arrays.asList("张三", "13912345678", "东城区", "1号楼"), row(list, 0));
		Intent edit = pick(list, 0);
		assertEquals(ModifAddressActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getSerializableExtra("data") != null);

		// Row 1 opens the recipient book, whose one row is the order's recipient.
		account.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("李四", "13887654321", "朝阳区", "2号楼"), row(book(nextStarted(main), 1), 0));
	}

	@Test
	public void sendStepsPickFromTheirBook() throws Exception {
		loggedIn();
		order("东城区");
		SenderInfoStep_1 step1 = Robolectric.buildActivity(SenderInfoStep_1.class).setup().get();
		// From send step 1 the book opens with aim 0. Picking a row finishes the book and copies
		// the name, area and coordinates into step 1 and into the shared order info in Config.
		step1.findViewById(R.id.btn_address).performClick();
		Intent pickSender = nextStarted(step1);
		assertEquals(0, pickSender.getIntExtra("aim", -1));
		ListView list = book(pickSender, 1);
		pick(list, 0);
		assertTrue(((Activity) list.getContext()).isFinishing());
		assertEquals("张三", text(step1, R.id.name));
		assertEquals("东城区", text(step1, R.id.location));
		assertEquals("116.40", Config.getInfoBean().getAddresser_long());

		SenderInfoStep_2 step2 = Robolectric.buildActivity(SenderInfoStep_2.class).setup().get();
		// Step 2 does the same with the recipient book, filling its name, address and latitude.
		step2.findViewById(R.id.btn_address).performClick();
		pick(book(nextStarted(step2), 1), 0);
		assertEquals("李四", text(step2, R.id.name));
		assertEquals("2号楼", text(step2, R.id.address));
		assertEquals("39.92", Config.getInfoBean().getRecipients_lat());
	}

	@Test
	public void editRelocatesThroughMapAndSaves() throws Exception {
		loggedIn();
		order(null); // a sender filed without an area
		ModifAddressActivity m = editor();
		assertEquals("张三", text(m, R.id.name));
		assertEquals("1号楼", text(m, R.id.address));
		// With no area on file, saving is refused until the address has been located.
		save(m, "13900000000", "3号楼");
		assertEquals("请先定位地址！", ShadowToast.getTextOfLatestToast());

		// Location opens the map; a click on the map and then on its right button returns a place
		// ending in 附近 to the editor.
		m.findViewById(R.id.location).performClick();
		Intent mapIntent = nextStarted(m);
		MapAvtivity map = Robolectric.buildActivity(MapAvtivity.class, mapIntent).setup().get();
		map.findViewById(R.id.bmapView).performClick();
		idle();
		map.findViewById(R.id.rightBtn).performClick();
		idle();
		String area = text(m, R.id.location);
		assertTrue(area, area.endsWith("附近"));

		// Now the save reaches the server. A dialog confirms it, the stored sender book holds the
		// new phone, address and area, and OK finishes the editor.
		save(m, "13900000000", "3号楼");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_text) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("地址修改成功!", texts(done.getWindow().getDecorView()).get(0));
		String stored = post(Config.ADDRESS_LIST, "uid", Config.getUid(), "type", "1");
		assertTrue(stored, stored.contains("13900000000") && stored.contains("3号楼") && stored.contains(area));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void saveChecksPhoneThenAddressInOrder() throws Exception {
		loggedIn();
		order("东城区");
		ModifAddressActivity m = editor();
		String[][] cases = { { "", "1号楼", "请输入电话" }, { "1391234", "1号楼", "请正确输入11位手机号码!" },
				{ "23912345678", "1号楼", "请输入正确的手机号码!" }, { "13912345678", "", "请输入地址 !" } };
		// Each case shows only the first failing check: empty phone, too short, bad prefix, and
		// only after those an empty address.
		for (String[] c : cases) {
			save(m, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void deleteClosesEditorAndEmptyBookToasts() throws Exception {
		loggedIn();
		order("东城区");
		Intent i = new Intent(app(), AddressActivity.class).putExtra("type", 1);
		// The book screen is kept as a controller so it can be paused and resumed later.
		ActivityController<AddressActivity> bookScreen = Robolectric.buildActivity(AddressActivity.class, i).setup();
		ListView list = (ListView) bookScreen.get().findViewById(R.id.address_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		ModifAddressActivity m = Robolectric.buildActivity(ModifAddressActivity.class, pick(list, 0)).setup().get();
		// Delete confirms with a dialog whose OK closes the editor.
		m.findViewById(R.id.btn_delete).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_text) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("地址删除成功!", texts(done.getWindow().getDecorView()).get(0));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(m.isFinishing());

		bookScreen.pause().resume(); // back on the book: it reloads
		// An empty reply after the reload produces the no-address toast and leaves zero rows.
		waitFor(() -> "您还没有地址呢！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void editUpdatesOnlyTheUsersOwnEntry() throws Exception {
		loggedIn();
		order("东城区");
		String owner = Config.getUid();
		Intent i = new Intent(app(), AddressActivity.class).putExtra("type", 1);
		Intent edit = pick(book(i, 1), 0);
		// The data extra of the picked intent holds the entry id, which is reused below to read
		// the owner's copy.
		String id = ((AdressItemBean) edit.getSerializableExtra("data")).getId();

		Config.setUid(null);
		loggedIn(); // another user opens the same entry
		ModifAddressActivity m = Robolectric.buildActivity(ModifAddressActivity.class, edit).setup().get();
		// Loading the entry as the other user fails with code 7, shown as a toast in the
		// code=N,message=text form with the configured text.
		waitFor(() -> ("code=7,message=" + Config.getError_code().get(7)).equals(ShadowToast.getTextOfLatestToast()));
		save(m, "13900000000", "3号楼");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_text) != null);
		// A dialog still appears on save, but the owner's entry keeps its old phone and does not
		// contain the new address.
		assertTrue(info(owner, id).contains("13912345678"));
		assertFalse(info(owner, id).contains("3号楼"));
	}
}
