/*
 * Robolectric tests that drive the login, register, find-password and change-password screens by
 * typing into fields and clicking buttons, against the test server held in JobSupport. Server
 * replies arrive asynchronously, so each network-dependent check polls with waitFor, while local
 * validation is checked straight after the click. Results are confirmed both on screen, through
 * hints, toasts and dialogs, and on the server by calling post directly, as canLogin does. Most
 * tests begin with register, to get a fresh mobile number, and openLogin, to load configuration.
 */
package com.norlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.activity.MainActivity;
import com.norlanex.activity.WebViewActivity;
import com.norlanex.activity.login.FindPwdActivity;
import com.norlanex.activity.login.LoginActivity;
import com.norlanex.activity.login.ModifPwdActivity;
import com.norlanex.activity.login.RegisterActivity;
import com.sybero.conf.Config;
import com.sybero.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-6: configuration, login, register, find and change password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobSupport {

	/**
	 * The dialog text shown after a verify code request succeeds, on the register screen and both
	 * password screens.
	 */
	private static final String CODE_SENT = "验证码已通过短信形式\n发送到手机，请注意查收";

	private static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static void type(Activity a, int id, String value) {
		text(a, id).setText(value);
	}

	/**
	 * String.valueOf turns a missing hint into the text null, so comparisons never throw.
	 */
	private static String hint(Activity a, int id) {
		return String.valueOf(text(a, id).getHint());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Text of the message dialog (AlertDialogs) on screen, or null. */
	private static String dialogText() {
		// Returns null unless the newest dialog is showing and has the alert_text view, so polling
		// it before any dialog appears just yields null.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.alert_text) : null;
		return t == null ? null : t.getText().toString();
	}

	/** Waits for the message dialog with this text and presses its OK. */
	private static void confirmDialog(String text) throws Exception {
		waitFor(() -> text.equals(dialogText()));
		// Presses OK on the newest dialog, which is the one just matched.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Asserts that the intent targets the expected screen, then builds that screen through
		// setup().
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static boolean canLogin(String mobile, String pwd) throws Exception {
		// A reply with c equal to 0 means success, as BaseBean defines it; this asks the server
		// directly without touching the UI.
		return post(Config.USER_LOGIN, "mobile", mobile, "password", pwd).contains("\"c\":0");
	}

	@Test
	public void configurationIsCachedAndRefetchedOnlyWhenServerVersionIsNewer() throws Exception {
		// Opening login loads the configuration and stores the raw JSON in SharedUtil. The asserts
		// then read back error code 5, goods type 1, the first pickup time and the service number.
		openLogin();
		String cached = SharedUtil.getStaticData();
		assertTrue(cached.contains("\"customer_phone\":\"4008009000\""));
		assertEquals("密码错误", Config.getError_code().get(5));
		assertEquals("文件", Config.getGood_type().get("1"));
		assertEquals("立即取件", Config.getTime_list_list().get(0).get("value"));
		assertEquals("4008009000", Config.getCustomer_phone());

		// A later run with the same version uses the cache of the earlier one.
		SharedUtil.putStaticData(cached.replace("4008009000", "4001112222"));
		openLogin();
		assertEquals("4001112222", Config.getCustomer_phone());

		// A newer server version is fetched again and cached.
		int version = Integer.parseInt(cached.replaceAll(".*\"version_code\":\"(\\d+)\".*", "$1"));
		// The regex pulls version_code out of the cached JSON. A cached 7, for example, makes the
		// server report 8, which forces a fresh fetch; that fetch restores the server's number and
		// caches version 8.
		server.setVersionCode(version + 1);
		openLogin();
		assertEquals("4008009000", Config.getCustomer_phone());
		assertTrue(SharedUtil.getStaticData().contains("\"version_code\":\"" + (version + 1) + "\""));
	}

	@Test
	public void loginRemembersPasswordAndOpensMainScreen() throws Exception {
		// register makes a new account and returns its mobile; the remember box starts unchecked
		// on a first visit.
		String mobile = register("secret1");
		LoginActivity login = openLogin().get();
		assertFalse(((CheckBox) login.findViewById(R.id.is_accept)).isChecked());
		type(login, R.id.mobile, mobile);
		type(login, R.id.password, "secret1");
		((CheckBox) login.findViewById(R.id.is_accept)).setChecked(true);
		// Logging in with the box checked finishes the screen and starts MainActivity next. Config
		// then holds the mobile as the name and the uid that the server returns for this pair.
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(mobile, Config.getName());
		assertTrue(post(Config.USER_LOGIN, "mobile", mobile, "password", "secret1")
				.contains("\"uid\":\"" + Config.getUid() + "\""));

		// Next time the pair is filled in; logging in without the box forgets it.
		LoginActivity again = openLogin().get();
		assertEquals(mobile, text(again, R.id.mobile).getText().toString());
		assertEquals("secret1", text(again, R.id.password).getText().toString());
		// The checkbox comes back checked along with the saved pair.
		assertTrue(((CheckBox) again.findViewById(R.id.is_accept)).isChecked());
		((CheckBox) again.findViewById(R.id.is_accept)).setChecked(false);
		click(again, R.id.btn_login);
		waitFor(() -> again.isFinishing());
		LoginActivity third = openLogin().get();
		assertEquals("", text(third, R.id.mobile).getText().toString());
		assertEquals("", text(third, R.id.password).getText().toString());
	}

	@Test
	public void loginChecksInOrderAndShowsServerErrorAsHint() throws Exception {
		String mobile = register("secret1");
		LoginActivity login = openLogin().get();
		// Checks run in order, one failure per click. A 7-digit number fails the length check and
		// clears the field. Then 11 digits starting with 2 fail the number check, a blank-only
		// password counts as empty, and 5 characters falls below the minimum of 6.
		type(login, R.id.mobile, "1390000");
		type(login, R.id.password, "secret1");
		click(login, R.id.btn_login);
		assertEquals("请正确输入11位手机号码!", hint(login, R.id.mobile));
		assertEquals("", text(login, R.id.mobile).getText().toString());
		type(login, R.id.mobile, "23900000000");
		click(login, R.id.btn_login);
		assertEquals("请输入正确的手机号码!", hint(login, R.id.mobile));
		type(login, R.id.mobile, mobile);
		type(login, R.id.password, "  ");
		click(login, R.id.btn_login);
		assertEquals("请输入密码！", hint(login, R.id.password));
		type(login, R.id.password, "12345");
		click(login, R.id.btn_login);
		assertEquals("密码长度不能少于6个字符", hint(login, R.id.password));

		// Only a locally valid pair reaches the server. Its error text, the same text as
		// configuration code 5, lands in the mobile hint, and the screen stays open.
		type(login, R.id.password, "wrong1");
		click(login, R.id.btn_login);
		waitFor(() -> "密码错误".equals(hint(login, R.id.mobile)));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithVerifyCodeAgreementAndLoginLink() throws Exception {
		LoginActivity login = openLogin().get();
		click(login, R.id.btn_register);
		RegisterActivity reg = open(RegisterActivity.class, nextStarted(login));

		// The agreement link opens a WebView on the server's agreement_regist page.
		click(reg, R.id.agreement);
		WebViewActivity web = open(WebViewActivity.class, nextStarted(reg));
		assertEquals(server.baseUrl() + "/user/agreement_regist",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		String mobile = newMobile();
		type(reg, R.id.mobile, mobile);
		// Requesting a code shows the sent dialog; the test then reads the issued code from the
		// server instead of from an SMS.
		click(reg, R.id.btn_verify_code);
		confirmDialog(CODE_SENT);
		type(reg, R.id.verify_code, server.lastVerifyCode(mobile));
		type(reg, R.id.password, "secret1");
		((CheckBox) reg.findViewById(R.id.is_accept)).setChecked(true);
		click(reg, R.id.btn_register);
		// Success shows a dialog whose OK finishes the screen, and the account then logs in with
		// its password.
		confirmDialog("注册成功！");
		assertTrue(reg.isFinishing());
		assertTrue(canLogin(mobile, "secret1"));

		// On a second register screen, the login button only finishes that screen.
		RegisterActivity other = open(RegisterActivity.class, new Intent(login, RegisterActivity.class));
		click(other, R.id.btn_login);
		assertTrue(other.isFinishing());
	}

	@Test
	public void registerChecksInOrderAndShowsServerErrors() throws Exception {
		String known = register("secret1");
		openLogin();
		// openLogin has already loaded the configuration, as in the other tests, before this
		// screen is built without an intent.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.mobile, known);
		click(reg, R.id.btn_verify_code);
		// For an already registered number the code request fails on the server, and the server's
		// message shows in the verify_code hint.
		waitFor(() -> "该手机号已注册".equals(hint(reg, R.id.verify_code)));

		String mobile = newMobile();
		String[][] steps = { // mobile, code, password, field with the hint, hint
				{ "1390000", "", "", "mobile", "请正确输入11位手机号码!" },
				{ "23900000000", "", "", "mobile", "请输入正确的手机号" },
				{ mobile, "", "", "verify_code", "请输入验证码！" },
				{ mobile, "123456", "", "password", "请输入密码！" },
				{ mobile, "123456", "12345", "password", "密码长度不能少于6个字符" },
				{ mobile, "123456", "123456789012345678901", "password", "密码长度不能大于20个字符" },
				{ mobile, "123456", "secret1", "mobile", "请接受协议" } };
		// Every row sets all three fields, so each row isolates the first failing check. Row four,
		// for example, has mobile and code filled and an empty password, which gives 请输入密码！ in the
		// password hint. The last row passes every field check and fails only on the unchecked
		// agreement, which is reported in the mobile hint.
		for (String[] s : steps) {
			type(reg, R.id.mobile, s[0]);
			type(reg, R.id.verify_code, s[1]);
			type(reg, R.id.password, s[2]);
			click(reg, R.id.btn_register);
			// Maps the row's field name to a view id; any name other than mobile or password means
			// verify_code.
			int field = s[3].equals("mobile") ? R.id.mobile : s[3].equals("password") ? R.id.password : R.id.verify_code;
			assertEquals(s[4], hint(reg, field));
		}
		type(reg, R.id.mobile, mobile);
		((CheckBox) reg.findViewById(R.id.is_accept)).setChecked(true);
		// With the agreement accepted, 123456 reaches the server, which never issued that code.
		// The server's wrong-code error therefore appears in the mobile hint, and the screen stays
		// open.
		click(reg, R.id.btn_register);
		waitFor(() -> "验证码错误".equals(hint(reg, R.id.mobile)));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void findPasswordFromLoginForget() throws Exception {
		String mobile = register("secret1");
		LoginActivity login = openLogin().get();
		click(login, R.id.btn_forget);
		FindPwdActivity find = open(FindPwdActivity.class, nextStarted(login));
		assertEquals("找回密码", find.getTitleBar().getTitleTextButton().getText().toString());
		type(find, R.id.mobile, mobile);
		click(find, R.id.btn_verify_code);
		confirmDialog(CODE_SENT);
		type(find, R.id.verify_code_find, server.lastVerifyCode(mobile));
		type(find, R.id.password, "newpass1");
		// Submitting a correct code and a new password shows a dialog. Its OK finishes the screen,
		// and the new password then works on the server.
		click(find, R.id.btn_submint);
		confirmDialog("密码修改成功\n请谨慎保存");
		assertTrue(find.isFinishing());
		assertTrue(canLogin(mobile, "newpass1"));
	}

	@Test
	public void findPasswordChecksInOrderAndToastsServerErrors() throws Exception {
		String mobile = register("secret1");
		openLogin();
		// Opened with type 0 in the intent; on this screen local errors appear as toasts, not
		// hints.
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		String[][] steps = { // mobile, code, password, toast
				{ "1390000", "", "", "请正确输入11位手机号码!" },
				{ "23900000000", "", "", "请输入正确的手机号" },
				{ mobile, "", "", "请输入验证码！" },
				{ mobile, "123456", "", "请输入新密码！" },
				{ mobile, "123456", "12345", "密码长度不能少于6个字符！" } };
		for (String[] s : steps) {
			type(find, R.id.mobile, s[0]);
			type(find, R.id.verify_code_find, s[1]);
			type(find, R.id.password, s[2]);
			click(find, R.id.btn_submint);
			// After each click, the latest toast is the first failing check for that row.
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
		type(find, R.id.password, "newpass1");
		click(find, R.id.btn_submint);
		// A locally valid submit with code 123456 goes to the server, and its error comes back as
		// a toast in the form code=N,message=text.
		waitForToast("code=4,message=验证码错误");
		type(find, R.id.mobile, newMobile());
		click(find, R.id.btn_verify_code);
		// A code request for a number that was never registered fails with code 3. The original
		// password still logs in afterwards, so none of the failed steps changed it.
		waitForToast("code=3,message=该手机号未注册");
		assertTrue(canLogin(mobile, "secret1"));
	}

	@Test
	public void changePasswordFromAccountTabAndModifPwdScreen() throws Exception {
		String mobile = loggedIn();
		MainActivity main = open(MainActivity.class, shadowOf(app()).getNextStartedActivity());
		// Clicks the touchable whose text is 我的我送; idle then lets the fragment switch settle.
		for (View v : main.getWindow().getDecorView().getTouchables()) { // the bottom tabs
			if (v instanceof TextView && "我的我送".equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		idle();
		ListView list = (ListView) main.findViewById(R.id.my_account_list);
		// Clicks row 2 using a freshly built row view; MyAccountFragment sends that row to
		// FindPwdActivity.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		FindPwdActivity change = open(FindPwdActivity.class, nextStarted(main));
		assertEquals("修改密码", change.getTitleBar().getTitleTextButton().getText().toString());

		// The logged-in user's uid goes along: another user's number is refused.
		String other = register("secret1");
		type(change, R.id.mobile, other);
		click(change, R.id.btn_verify_code);
		confirmDialog(CODE_SENT);
		type(change, R.id.verify_code_find, server.lastVerifyCode(other));
		type(change, R.id.password, "newpass1");
		// Even with that number's real code, the submit fails with code 6.
		click(change, R.id.btn_submint);
		waitForToast("code=6,message=用户未登录或不存在");

		// With the logged-in user's own number the change succeeds; the password field still holds
		// newpass1 from the earlier attempt.
		type(change, R.id.mobile, mobile);
		click(change, R.id.btn_verify_code);
		confirmDialog(CODE_SENT);
		type(change, R.id.verify_code_find, server.lastVerifyCode(mobile));
		click(change, R.id.btn_submint);
		confirmDialog("密码修改成功\n请谨慎保存");
		assertTrue(change.isFinishing());
		assertTrue(canLogin(mobile, "newpass1"));

		// ModifPwdActivity: old and new password.
		ModifPwdActivity modif = Robolectric.buildActivity(ModifPwdActivity.class).setup().get();
		type(modif, R.id.userName, mobile);
		type(modif, R.id.oldPwd, "wrong12");
		type(modif, R.id.newPwd, "third12");
		click(modif, R.id.btn_modif);
		// A wrong old password is refused with code 5, shown as a toast.
		waitForToast("code=5,meassg=密码错误");
		type(modif, R.id.oldPwd, "newpass1");
		click(modif, R.id.btn_modif);
		// No dialog is checked here; success is shown by polling the server until third12 logs in.
		waitFor(() -> canLogin(mobile, "third12"));
	}
}
