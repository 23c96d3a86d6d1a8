/*
 * Collects a phone number, SMS verification code and password, checks them locally, and posts them
 * to the server to create an account. Taps reach onClick, which routes to getVerifyCode, register,
 * the agreement web page or finish. Both server calls go through MyHttpUtil.postHttp with a Door
 * callback that reads the response code c: a value above zero is looked up in
 * Config.getError_code() and shown as a field hint, otherwise a dialog opens. The activity is
 * pushed onto the shared ActivityManager in onCreate and popped when the user confirms the
 * registration success dialog.
 */
package com.norlanex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbStrUtil;
import com.sybero.bean.BaseBean;
import com.sybero.bean.UserBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.Door;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.norlanex.R;
import com.norlanex.activity.WebViewActivity;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends AbActivity implements View.OnClickListener {

	private EditText mobile = null;
	private EditText password = null;
	private EditText verify_code = null;
	private Button registerBtn;
	private TextView btn_verify_code;
	private TextView btn_login;
	private CheckBox is_accept;
	private TextView agreement;
	/**
	 * Holds this activity so the anonymous Door and IAlertSInterface callbacks can hand it to
	 * ActivityManager; inside those callbacks a bare this would mean the callback object.
	 */
	private RegisterActivity mActivity;
	protected String TAG="RegisterActivity";
	private ActivityManager activityManager = ActivityManager.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_register);	
		mActivity = this;
		// Registered here so the success dialog in register can later remove this same instance
		// with popActivity.
		activityManager.pushActivity(mActivity);
		// 绑定view
		mobile = (EditText) this.findViewById(R.id.mobile);
		password = (EditText) this.findViewById(R.id.password);
		verify_code = (EditText) this.findViewById(R.id.verify_code);
		btn_verify_code = (TextView) this.findViewById(R.id.btn_verify_code);
		btn_verify_code.setOnClickListener(this);
		registerBtn = (Button) this.findViewById(R.id.btn_register);
		registerBtn.setOnClickListener(this);
		btn_login = (TextView)this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		is_accept = (CheckBox) this.findViewById(R.id.is_accept);
		String text="我已阅读：<font color='#3595e6'>注册协议</font>";
		agreement = (TextView) this.findViewById(R.id.agreement);
		agreement.setText(Html.fromHtml(text));
		agreement.setOnClickListener(this);
		
	}

	/**
	 * 获取注册验证码
	 * 
	 */
	private void getVerifyCode() {
		// Errors are shown by clearing the field and writing the message into its hint, so the
		// message takes the place of the input. The number needs a length of at least 11, as
		// AbStrUtil.strLength counts it, and must start with 1. For example, 13800000000 is
		// posted, 1380000 fails the length check and 23800000000 fails the prefix check.
		String mobText = mobile.getText().toString().trim();
		String text;
		if (AbStrUtil.strLength(mobText) < 11) {
			text = "<font color='#ffd56f'>请正确输入11位手机号码!</font>";
			mobile.setText("");
			mobile.setHint(Html.fromHtml(text));
		} else {
			String prefix = mobText.substring(0, 1);
			if (!prefix.equals("1")) {
				text = "<font color='#ffd56f'>请输入正确的手机号</font>";
				mobile.setText("");
				mobile.setHint(Html.fromHtml(text));
			} else {
				AbRequestParams params = new AbRequestParams();
				params.put("mobile", mobText);
				// Called for its effect before the static postHttp; the returned instance is not
				// kept.
				MyHttpUtil.getInstance(this);
				String url = Config.host + Config.port + Config.GET_REGIST_VERIFY_CODE;
				MyHttpUtil.postHttp(url, params, this,new Door() {	
					public void exec(String jsonStr) {
						BaseBean bean=JsonUtil.jsonToBean(jsonStr, BaseBean.class);
						// A positive c is an error code whose message from Config.getError_code()
						// goes into the verify_code hint; zero or below counts as sent.
						if (bean.getC() > 0) { // 请求失败
							String text = "<font color='#ffd56f'>"+ Config.getError_code().get(bean.getC()) + "</font>";
							verify_code.setText("");
							verify_code.setHint(Html.fromHtml(text));
						} else { // 发送成功										
								String login_success="验证码已通过短信形式\n发送到手机，请注意查收";									
								AlertDialogs.getSAlertDialog(mInflater, login_success,R.layout.alert_find_pwd,R.drawable.icon_message);
						}  
					}			
			   });			
			}
		}
	}
	/**
	 * 注册
	 */
	public void register() {
		// Checks run in a fixed order and stop at the first failure, so only one hint changes per
		// tap. The order is mobile length, mobile prefix, non-empty code, non-empty password,
		// password length from 6 to 20 inclusive, then the agreement checkbox. For example, a
		// password of abc fails the lower bound and is cleared with the length hint, while the
		// number and code keep their text.
		String mobText = mobile.getText().toString().trim();
		String pwdText = password.getText().toString().trim();
		String verifyText = verify_code.getText().toString().trim();
		String text;
		if (AbStrUtil.strLength(mobText) < 11) {
			text = "<font color='#ffd56f'>请正确输入11位手机号码!</font>";
			mobile.setText("");
			mobile.setHint(Html.fromHtml(text));
		} else {
			String prefix = mobText.substring(0, 1);
			if (!prefix.equals("1")) {
				text = "<font color='#ffd56f'>请输入正确的手机号</font>";
				mobile.setText("");
				mobile.setHint(Html.fromHtml(text));
			} else {
				if (TextUtils.isEmpty(verifyText)) {
					text = "<font color='#ffd56f'>请输入验证码！</font>";
					verify_code.setText("");
					verify_code.setHint(Html.fromHtml(text));
				} else {
					if (TextUtils.isEmpty(pwdText)) {
						text = "<font color='#ffd56f'>请输入密码！</font>";
						password.setText("");
						password.setHint(Html.fromHtml(text));
					} else {
						if (AbStrUtil.strLength(pwdText) < 6) {
							text = "<font color='#ffd56f'>密码长度不能少于6个字符</font>";
							password.setText("");
							password.setHint(Html.fromHtml(text));
						} else {
							if (AbStrUtil.strLength(pwdText) > 20) {
								text = "<font color='#ffd56f'>密码长度不能大于20个字符</font>";
								password.setText("");
								password.setHint(Html.fromHtml(text));
							} else {
								if (!is_accept.isChecked()) {
									text = "<font color='#ffd56f'>请接受协议</font>";
									mobile.setText("");
									mobile.setHint(Html.fromHtml(text));
								} else {
									// Only once every check passes are the trimmed number,
									// password and code sent to the USER_CREATE endpoint.
									AbRequestParams params = new AbRequestParams();
									params.put("mobile", mobText);
									params.put("password", pwdText);
									params.put("verify_code", verifyText);
									String url = Config.host + Config.port + Config.USER_CREATE;
									MyHttpUtil.getInstance(this);
									
									MyHttpUtil.postHttp(url, params, this,new Door() {	
									public void exec(String jsonStr) {
										UserBean userBean=JsonUtil.jsonToBean(jsonStr, UserBean.class);
										if (userBean.getC() > 0) { // 注册失败
											String text = "<font color='#ffd56f'>"+ Config.getError_code().get(userBean.getC()) + "</font>";
											mobile.setText("");
											mobile.setHint(Html.fromHtml(text));
										} else {										
											String success="注册成功！";
											// The submit callback removes this screen from
											// ActivityManager after the user confirms success.
											AlertDialogs.getSAlertDialog(mInflater, success,R.layout.alert_register_success,R.drawable.icon_success,new IAlertSInterface() {
												@Override
												public void submit() {								
														activityManager.popActivity(mActivity);
												}
												
											});											
										}
									}			
									});			
								}
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 发送验证码
		case R.id.btn_verify_code:
			getVerifyCode();
			break;
		// 注册协议
		case R.id.agreement:
			Intent intent = new Intent(this, WebViewActivity.class);			
			// The extra is a path, not a full address; WebViewActivity receives it under the key
			// url.
			intent.putExtra("url","/user/agreement_regist");
			startActivity(intent);

			break;
		// 登录
		case R.id.btn_login:
			// Going to login closes this screen rather than starting a new one.
			finish();
			break;
		// 注册
		case R.id.btn_register:
			register();
			break;

		}
	}

}
