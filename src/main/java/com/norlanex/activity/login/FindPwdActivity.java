/*
 * Lets a user set a new password using a phone number and an SMS verification code. One button
 * asks the server to text a code; the other posts the phone, code and new password to the
 * password-update endpoint. The integer extra "type", read in onCreate, sets the title, and when
 * it is 1 the logged-in uid is added to the update request. Both requests check the phone locally
 * first, and each server reply is read as a BaseBean whose positive code means failure.
 */
package com.norlanex.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.sybero.bean.BaseBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.Door;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

/**
 * 找回密码页面
 * */
public class FindPwdActivity extends AbActivity implements View.OnClickListener {
	private EditText mobile, password, verify_code_find;
	private Button btn_verify_code;
	private Button btn_submint;
	/**
	 * Screen mode: 1 means changing the password of a logged-in user, and any other value, such as
	 * the 0 that LoginActivity passes, means recovery.
	 */
	private Integer type = 0;
	private String TAG = "FindPwdActivity";
	private FindPwdActivity mActivity;
	private ActivityManager activityManager = ActivityManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_find_pwd);
		Bundle bundle = this.getIntent().getExtras();
		this.mActivity = this;
		// The activity is registered with the shared ActivityManager so that the success dialog's
		// submit callback can later remove it through popActivity.
		activityManager.pushActivity(mActivity);
		if (bundle.containsKey("type")) {
			this.type = bundle.getInt("type");
		}
		if (type == 1) {
			ViewTools.setTitleBar(getTitleBar(), "修改密码");
		} else {
			ViewTools.setTitleBar(getTitleBar(), "找回密码");
		}

		this.mobile = (EditText) this.findViewById(R.id.mobile);
		this.verify_code_find = (EditText) this
				.findViewById(R.id.verify_code_find);
		this.password = (EditText) this.findViewById(R.id.password);
		this.btn_verify_code = (Button) this.findViewById(R.id.btn_verify_code);
		this.btn_verify_code.setOnClickListener(this);
		this.btn_submint = (Button) this.findViewById(R.id.btn_submint);
		this.btn_submint.setOnClickListener(this);

	}

	/**
	 * Called only after a successful update reply; confirming the dialog pops this activity from
	 * the ActivityManager.
	 */
	private void showMyDialog() {
		String message = "密码修改成功\n请谨慎保存";
		AlertDialogs.getSAlertDialog(mInflater, message,
				R.layout.alert_find_pwd, R.drawable.icon_message,
				new IAlertSInterface() {

					@Override
					public void submit() {
						activityManager.popActivity(mActivity);
					}
				});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify_code:
			this.getVerifyCode();
			break;
		case R.id.btn_submint:
			this.updatePwd();
			break;
		}

	}

	private void updatePwd() {
		String phone = this.mobile.getText().toString().trim();
		String newpwd = this.password.getText().toString().trim();
		String code = this.verify_code_find.getText().toString().trim();
		// Checks run in order and stop at the first failure, so one toast appears per tap. For
		// example, "1380013800" has length 10 and fails here, while "23800138000" passes this test
		// but fails the leading-digit check. Lengths above 11 are not rejected.
		if (AbStrUtil.strLength(phone) < 11) {
			AbToastUtil.showToast(FindPwdActivity.this, "请正确输入11位手机号码!");
		} else if (!phone.substring(0, 1).equals("1")) {
			AbToastUtil.showToast(FindPwdActivity.this, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(code)) {
			AbToastUtil.showToast(FindPwdActivity.this, "请输入验证码！");
		} else if (TextUtils.isEmpty(newpwd)) {
			AbToastUtil.showToast(FindPwdActivity.this, "请输入新密码！");
		} else if (AbStrUtil.strLength(newpwd) < 6) {
			AbToastUtil.showToast(FindPwdActivity.this, "密码长度不能少于6个字符！");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("mobile", phone);
			params.put("verify_code", code);
			params.put("password", newpwd);
			// The uid is sent only in change mode and comes from Config, where LoginActivity
			// stores it after a successful login.
			if (type == 1) {
				params.put("uid", Config.getUid());
			}
			MyHttpUtil.getInstance(this);
			String url = Config.host + Config.port + Config.UPDATE_PWD;
			MyHttpUtil.postHttp(url, params, this, new Door() {

				@Override
				public void exec(String rep) {

					BaseBean br = JsonUtil.jsonToBean(rep,
							BaseBean.class);
					// A positive code is an error and is shown with its text from the error-code
					// map that LoginActivity loads into Config; zero or below counts as success.
					if (br.getC() > 0) {
						String msg = "code=" + br.getC() + ",message="
								+ Config.getError_code().get(br.getC());
						AbToastUtil.showToast(FindPwdActivity.this, msg);
					} else {
						showMyDialog();
					}
				}
			});

		}
	}

	/**
	 * 获取验证码
	 * */
	private void getVerifyCode() {
		String phone = mobile.getText().toString().trim();
		// Uses the same phone checks as updatePwd, but no code or password is needed to ask for an
		// SMS.
		if (AbStrUtil.strLength(phone) < 11) {
			AbToastUtil.showToast(FindPwdActivity.this, "请正确输入11位手机号码!");
		} else if (!phone.substring(0, 1).equals("1")) {
			AbToastUtil.showToast(FindPwdActivity.this, "请输入正确的手机号");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("mobile", this.mobile.getText().toString());
			Log.i(TAG, params.toString());
			MyHttpUtil.getInstance(this);
			String url = Config.host + Config.port + Config.GET_FORGET_VERIFY_CODE;
			MyHttpUtil.postHttp(url, params, this, new Door() {

				@Override
				public void exec(String rep) {
					BaseBean br = JsonUtil.jsonToBean(rep,
							BaseBean.class);
					// On success a notice says the code was sent by SMS; unlike showMyDialog, it
					// passes no submit callback.
					if (br.getC() > 0) {
						String msg = "code=" + br.getC() + ",message="
								+ Config.getError_code().get(br.getC());
						AbToastUtil.showToast(FindPwdActivity.this, msg);
					} else {
						String message = "验证码已通过短信形式\n发送到手机，请注意查收";
						AlertDialogs.getSAlertDialog(mInflater, message,
								R.layout.alert_find_pwd, R.drawable.icon_message);
					}

				}
			});
		}
	}
}
