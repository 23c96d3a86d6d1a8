/*
 * Edits one saved address passed in as the serializable 'data' extra. onCreate wires the views,
 * fetches the address details by id to fill the form, and registers a receiver for locations
 * picked on MapAvtivity, which onDestroy unregisters. Tapping the location opens the map, and its
 * broadcast copies the area name and coordinates into the held bean. The OK button validates the
 * form before modifAdress posts every field, and the delete button posts the id for removal. Each
 * request checks the reply code and shows an error toast or a success dialog whose confirmation
 * pops this screen.
 */
package com.norlanex.activity.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.sybero.bean.AdressBean;
import com.sybero.bean.AdressDetailBean;
import com.sybero.bean.AdressItemBean;
import com.sybero.bean.AreaBean;
import com.sybero.bean.BaseBean;
import com.sybero.bean.BroadcastBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.Door;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.activity.MapAvtivity;

public class ModifAddressActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Address from the list screen, edited in place; it supplies the id, name, area and
	 * coordinates for every request.
	 */
	private AdressItemBean bean;
	private TextView name;
	private TextView location;
	private EditText phone;
	private EditText address;
	private Button btn_ok;
	private Button btn_delete;
	protected Activity mActivity;
	/**
	 * Last area received from the map broadcast; it stays null until one arrives.
	 */
	protected AreaBean areaBean = null;
	private String TAG = ModifAddressActivity.class.getSimpleName();
	private ActivityManager activityManager = ActivityManager.getInstance();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver is removed along with
		// this screen.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_adress_modif);
		mActivity = this;
		activityManager.pushActivity(mActivity);
		// The caller must supply 'data'; AddressActivity does so when its aim is -1.
		bean = (AdressItemBean) this.getIntent().getExtras().getSerializable("data");
		ViewTools.setTitleBar(this.getTitleBar(), "编辑地址");
		name = (TextView) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);

		location = (TextView) findViewById(R.id.location);
		location.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		getData();
		// 接收地图页面选定的位置
		IntentFilter filter = new IntentFilter(MapAvtivity.action_M);
		registerReceiver(broadcastReceiver, filter);

	}

	/**
	 * Fills the form from the server's detail record; only the shown text changes, while bean
	 * keeps its own area and coordinates.
	 */
	private void update(AdressDetailBean bean) {
		name.setText(bean.getName());
		location.setText(bean.getArea());
		address.setText(bean.getDetails());
		phone.setText(bean.getPhone());
	}

	private void getData() {
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		params.put("id", bean.getId());
		MyHttpUtil util = MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.ADDRESS_INFO;
		util.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String jsonString) {
				AdressBean bean = JsonUtil.jsonToBean(jsonString, AdressBean.class);
				if (bean.getC() > 0) {
					String msg = "code=" + bean.getC() + ",message=" + Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(ModifAddressActivity.this, msg);
				} else {
					// The reply's d field is a map, with the detail record under the key 'info'.
					update(bean.getD().get("info"));
				}
			}
		});
	}

	/**
	 * Posts uid and id; on success the dialog's confirmation closes this screen, so the list
	 * reloads when it resumes.
	 */
	private void delAdress() {
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		params.put("id", bean.getId());
		MyHttpUtil util = MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.ADDRESS_DEL;
		util.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String jsonString) {
				BaseBean bean = JsonUtil.jsonToBean(jsonString, BaseBean.class);
				if (bean.getC() > 0) {
					String msg = "code=" + bean.getC() + ",message=" + Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(ModifAddressActivity.this, msg);
				} else {
					showDialog("地址删除成功!");
				}
			}
		});
	}

	private void modifAdress() {
		// The edited texts are copied into bean first, so the params below carry them; name, area
		// and coordinates come from bean, and the map broadcast may have replaced the area.
		bean.setDetails(address.getText().toString());
		bean.setPhone(phone.getText().toString());
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		// The existing id goes along with the full field set to the ADDRESS_ADD endpoint.
		params.put("id", bean.getId());
		params.put("details", bean.getDetails());
		params.put("name", bean.getName());
		params.put("phone", bean.getPhone());
		params.put("area", bean.getArea());
		params.put("area_long", bean.getArea_long());
		params.put("area_lat", bean.getArea_lat());
		AbLogUtil.i(TAG, params.toString());
		MyHttpUtil util = MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.ADDRESS_ADD;
		util.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String jsonString) {
				BaseBean bean = JsonUtil.jsonToBean(jsonString, BaseBean.class);
				if (bean.getC() > 0) {
					String msg = "code=" + bean.getC() + ",message=" + Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(ModifAddressActivity.this, msg);
				} else {
					showDialog("地址修改成功!");
				}
			}
		});
	}

	/**
	 * Success dialog shared by delete and modify; its submit callback is the only place here that
	 * pops this screen.
	 */
	private void showDialog(String msg) {
		AlertDialogs.getSAlertDialog(mInflater, msg, R.layout.alert_order_step_success,
				R.drawable.icon_success, new IAlertSInterface() {
					@Override
					public void submit() {
						activityManager.popActivity(mActivity);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.location:
				Intent intent = new Intent(this, MapAvtivity.class);
				Bundle mBundle = new Bundle();
				AreaBean infoAreaBean = new AreaBean();
				// The AreaBean sent to the map carries only type 3; the picked place comes back
				// through broadcastReceiver.
				infoAreaBean.setType(3);
				mBundle.putSerializable("info", infoAreaBean);
				intent.putExtras(mBundle);
				startActivity(intent);
				break;
			case R.id.btn_delete:
				delAdress();
				break;
			case R.id.btn_ok:
				String phoneString = phone.getText().toString();
				String addressString = address.getText().toString();
				// The checks run in order and only the first failure shows a toast; for example,
				// 23800138000 passes the length check but fails the leading-'1' check.
				if (TextUtils.isEmpty(phoneString)) {
					AbToastUtil.showToast(this, "请输入电话");
				} else if (AbStrUtil.strLength(phoneString) < 11) {
					AbToastUtil.showToast(this, "请正确输入11位手机号码!");
				} else if (!phoneString.substring(0, 1).equals("1")) {
					AbToastUtil.showToast(this, "请输入正确的手机号码!");
				} else if (bean.getArea() == null) {
					AbToastUtil.showToast(this, "请先定位地址！");
				} else if (TextUtils.isEmpty(addressString)) {
					AbToastUtil.showToast(this, "请输入地址 !");
				} else {
					modifAdress();
				}
				break;
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a BroadcastBean under 'info', the same extra key AddressActivity uses for
			// its picks.
			BroadcastBean broadcastBean = (BroadcastBean) intent.getExtras().getSerializable("info");
			areaBean = broadcastBean.getAreaBean();
			// A broadcast without an AreaBean leaves both the form and bean unchanged.
			if (areaBean != null) {
				location.setText(areaBean.getArea());
				bean.setArea(areaBean.getArea());
				bean.setArea_long(areaBean.get_long());
				bean.setArea_lat(areaBean.get_lat());
			}
		}
	};
}
