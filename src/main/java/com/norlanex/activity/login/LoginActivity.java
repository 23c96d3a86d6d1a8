/*
 * Signs the user in, and before that loads the app's shared configuration into the static Config
 * holder. onCreate fills in saved credentials, then either reuses cached config JSON and checks
 * its version with the server (getVersion) or downloads it in full (getData). Both routes end in
 * update, which copies lookup tables and error texts into Config for other screens to read. login
 * validates the fields, saves or clears stored credentials according to the checkbox, and posts
 * them. On success it records uid and name in Config, opens MainActivity and finishes.
 */
package com.norlanex.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.sybero.bean.ConfigBean;
import com.sybero.bean.ShareBean;
import com.sybero.bean.UserBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.SharedUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.norlanex.R;
import com.norlanex.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends AbActivity implements View.OnClickListener {
	private EditText mobile = null, password = null; //手机号，密码
	private CheckBox is_accept; //保存密码
	private Button loginBtn = null; //登录
	private TextView forgetBtn = null, //找回密码 
			registerBtn = null; //注册
	private String TAG = "LoginActivity";
	private Context mContext;
	/**
	 * Parsed configuration shared by getVersion, getData and update; update reads it, so each
	 * caller sets it first.
	 */
	protected ConfigBean config;
	/**
	 * Page name reported to Umeng analytics; onResume and onPause use the same name so that page
	 * start and page end pair up.
	 */
	private final String mPageName = "AnalyticsHome";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		UmengUpdateAgent.update(this);
		Log.i(TAG, "LoginActivity onCreate");
		setContentView(R.layout.activity_login);
		SharedUtil.getInstance(this);
		this.mobile = (EditText) findViewById(R.id.mobile);
		this.password = (EditText) findViewById(R.id.password);

		this.loginBtn = (Button) findViewById(R.id.btn_login);
		this.loginBtn.setOnClickListener(this);

		this.forgetBtn = (TextView) this.findViewById(R.id.btn_forget);
		this.forgetBtn.setOnClickListener(this);

		this.registerBtn = (TextView) this.findViewById(R.id.btn_register);
		this.registerBtn.setOnClickListener(this);
		this.is_accept = (CheckBox) this.findViewById(R.id.is_accept);

		// The checkbox mirrors whether a password was saved, so a user who ticked it last time
		// stays remembered unless they untick it before the next login.
		ShareBean user = SharedUtil.getUser();
		if (user.getName() != null) {
			mobile.setText(user.getName());
		}
		if (user.getPassword() != null) {
			password.setText(user.getPassword());
			is_accept.setChecked(true);
		} else {
			is_accept.setChecked(false);
		}
        // Cached config JSON written by getData. When present it is reused and only its version is
        // checked online; otherwise the whole config is fetched.
        String data = SharedUtil.getStaticData();
        
		if (data != null) {
			config = JsonUtil.jsonToBean(data, ConfigBean.class);
			this.getVersion();
		} else {
			this.getData();
		}

	}
	@Override
	public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

	/**
	 * 登录
	 */
	private void login() {
		final String mobileString = mobile.getText().toString().trim();
		final String passwordString = password.getText().toString().trim();
		String messString = null;
		// Each validation error clears the offending field and shows a coloured HTML hint, since
		// the hint is only visible on an empty field. The first failing check wins, so a 10-digit
		// number never reaches the password checks.
		if (AbStrUtil.strLength(mobileString) < 11) {
			messString = "<font color='#ffd56f'>请正确输入11位手机号码!</font>";
			mobile.setText("");
			mobile.setHint(Html.fromHtml(messString));
		} else if (!mobileString.substring(0, 1).equals("1")) {
			AbLogUtil.i("mobileString.substring(0, 1)!=1",
					mobileString.substring(0, 1));
			messString = "<font color='#ffd56f'>请输入正确的手机号码!</font>";
			mobile.setText("");
			mobile.setHint(Html.fromHtml(messString));
		} else if (TextUtils.isEmpty(passwordString)) {
			messString = "<font color='#ffd56f'>请输入密码！</font>";
			password.setText("");
			password.setHint(Html.fromHtml(messString));
		} else if (AbStrUtil.strLength(passwordString) < 6) {
			messString = "<font color='#ffd56f'>密码长度不能少于6个字符</font>";
			password.setText("");
			password.setHint(Html.fromHtml(messString));
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("mobile", mobileString);
			params.put("password", passwordString);
			// Credentials are saved or removed before the request is sent, so a ticked box stores
			// them even if the server then rejects the login.
			if (is_accept.isChecked()) {
				SharedUtil.putUser(mobileString, passwordString);
			} else {
				SharedUtil.DeleteUser();
			}
			MyHttpUtil.getInstance(this);
			String url = Config.host + Config.port + Config.USER_LOGIN;
			MyHttpUtil.postHttp(url, params, this, new Door() {

				@Override
				public void exec(String rep) {
					UserBean userBean = JsonUtil.jsonToBean(rep,
							UserBean.class);
					// A positive code means failure; the mapped error text replaces the phone
					// field's content as a hint.
					if (userBean.getC() > 0) {
						String message = "<font color='#ffd56f'>"
								+ Config.getError_code().get(userBean.getC())
								+ "</font>";
						mobile.setText("");
						mobile.setHint(Html.fromHtml(message));
					} else {
						// Stores the session in static Config fields read elsewhere
						// (FindPwdActivity sends this uid in change mode), then finishes so that
						// Back does not return to this screen.
						Config.setUid(userBean.getD().get("uid"));
						Config.setName(mobileString);//把用户的账号设置为用户的名字
						 Intent intents = new Intent(LoginActivity.this, 
		                            MainActivity.class);  
						 LoginActivity.this.startActivity(intents); 
						 LoginActivity.this.finish();
					}
				}
			});
		}
	}

	/**
	 * 配置数据
	 * 
	 */
	public void getVersion() {
		MyHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		
		String url = Config.host + Config.port + Config.GET_VERSION;
		MyHttpUtil.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String rep) {
				UserBean versionBean = JsonUtil.jsonToBean(rep,
						UserBean.class);
				// A server error shows the raw response in an alert, and Config is then not
				// updated.
				if (versionBean.getC() > 0) {
					AbDialogUtil.showAlertDialog(LoginActivity.this,rep);
				} else {
					// Both version codes are parsed as numbers, so "10" is newer than "9". For
					// example, local 3 and online 5 triggers a full download, while an equal or
					// lower online version reuses the cache.
					long local_version = Long.parseLong(config.getD()
							.getVersion_code()); // 本地版本编号
					long online_version = Long.parseLong(versionBean.getD().get(
							"version_code")); // 网上版本编号
					AbLogUtil.i("比对本地数据与网上数据", local_version + "::::"
							+ online_version);
					if(online_version>local_version){//网上数据比本地新，应该获取网上数据
						AbLogUtil.i("获取网上数据", local_version + "::::"
								+ online_version);
						getData(); //获取最新数据
					}else{//本地数据比网上数据新，或者相同，应该使用本地数据
						AbLogUtil.i("使用本地数据", local_version + "::::"
								+ online_version);
						update();
					}
					
				}
			}
		});
	}

	/**
	 * 获取网上配置数据
	 */
	private void getData() {

		AbRequestParams params = new AbRequestParams();
		MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.GET_VERSION_DATA;
		MyHttpUtil.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String rep) {

				// The field is replaced before the code is checked, so on failure config holds the
				// error reply rather than the earlier cached copy.
				config = JsonUtil.jsonToBean(rep, ConfigBean.class);
				if (config.getC() > 0) {
					AbDialogUtil.showAlertDialog(LoginActivity.this,rep);
				} else {
					// Only a successful reply is cached, and it becomes the local copy that
					// getVersion compares against on the next launch.
					SharedUtil.putStaticData(rep);
					update();
				}

			}
		});
	}

	/**
	 * Copies config into Config. Each *_list setter takes map2List of the map just stored, so
	 * every map setter must run before its list counterpart. The payer labels for keys "0"
	 * (sender) and "1" (receiver) are fixed here rather than taken from the server.
	 */
	private void update() {
		Config.setError_code(config.getD().getError_code());
		Config.setOrder_status(config.getD().getOrder_status());
		Config.setGood_size(config.getD().getGood_size());
		Config.setGood_type(config.getD().getGood_type());
		Config.setGood_weight(config.getD().getGood_weight());
		Config.setTime_list(config.getD().getTime_list());
		Config.setGood_size_list(this.map2List(Config.getGood_size()));
		Config.setGood_type_list(this.map2List(Config.getGood_type()));
		Config.setGood_weight_list(this.map2List(Config.getGood_weight()));
		Config.setTime_list_list(this.map2List(Config.getTime_list()));
		Config.setCustomer_phone(config.getD().getCustomer_phone());
		Config.payInfoHashMap.put("0", "发件人");
		Config.payInfoHashMap.put("1", "收件人");
	}

	/**
	 * Turns an ordered map into a list of two-entry maps keyed "key" and "value", following the
	 * map's iteration order. For example, {a=x, b=y} becomes [{key=a, value=x}, {key=b, value=y}],
	 * and an empty map gives an empty list.
	 */
	private ArrayList<HashMap<String, String>> map2List(
			LinkedHashMap<String, String> map) {

		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			// A new map is needed for each entry; reusing one would leave every row holding the
			// last entry.
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			Map.Entry<String, String> entry = it.next();
			mHashMap.put("key", entry.getKey());
			mHashMap.put("value", entry.getValue());
			items.add(mHashMap);
		}

		return items;
	}


	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_login:
			this.login();
			break;
		case R.id.btn_forget:
			Bundle bundle = new Bundle();
			// Type 0 opens FindPwdActivity in recovery mode rather than change mode.
			bundle.putInt("type", 0);
			intent = new Intent(LoginActivity.this, FindPwdActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_register:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		}

	}

}
