/*
 * Shows the user's saved addresses, as recipients when the intent's type is 2 and as senders
 * otherwise, with an optional aim extra deciding what a tap does. Each time the screen resumes,
 * the adapter is emptied and getData posts uid and type to the address-list endpoint, filling the
 * adapter from the JSON reply. A tapped row either opens ModifAddressActivity with that address
 * (aim -1) or, for aim 0 or 1, is wrapped in a BroadcastBean, this screen is passed to
 * ActivityManager.popActivity, and the bean is broadcast on action_S or action_R.
 */
package com.norlanex.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.sybero.adapter.AddressAdapter;
import com.sybero.bean.AdressItemBean;
import com.sybero.bean.AdressListBean;
import com.sybero.bean.BroadcastBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.Door;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户的地址列表
 **/
public class AddressActivity extends AbActivity {
	private AbTitleBar mAbTitleBar = null;
	private ListView listView;
	private AddressAdapter adapter;
	/** 类型 2 收件人地址列表，其他为寄件人地址列表 **/
	private int type = 1;
	/** 用于页面跳转的类型判断 **/
	private int aim = -1;
	private String TAG = AddressActivity.class.getSimpleName();
	/**
	 * Shared manager: this screen is pushed onto it in onCreate and popped from it after a sender
	 * or recipient pick.
	 */
	private ActivityManager activityManager = ActivityManager.getInstance();
	private AbActivity mActivity;
	protected int position;
	/**
	 * 发件人
	 */
	public static final String action_S = "jason.broadcast.action.S";
	/**
	 * 收件人
	 */
	public static final String action_R = "jason.broadcast.action.R";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_address);
		mActivity = this;
		activityManager.pushActivity(mActivity);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		if (bundle != null) {
			// When the caller gives no aim it stays -1, so a row tap opens the edit screen instead
			// of returning a pick.
			if (bundle.containsKey("aim")) {
				aim = bundle.getInt("aim");
			}
		}
		mAbTitleBar = this.getTitleBar();
		// type is also sent as the list filter in getData, so the title and the fetched list
		// always agree.
		if (type == 2) {
			ViewTools.setTitleBar(mAbTitleBar, "收件人地址簿");
		} else {
			ViewTools.setTitleBar(mAbTitleBar, "寄件人地址簿");
		}

		listView = (ListView) findViewById(R.id.address_list);
		List<AdressItemBean> list = new ArrayList<AdressItemBean>();
		adapter = new AddressAdapter(mActivity, list, R.layout.item_address);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's bean comes from the adapter, which holds whatever the last getData
				// reply added.
				AdressItemBean bean = adapter.getItem(position);
				Log.i(TAG, String.valueOf(aim));
				switch (aim) {
					// Editing case: the address goes to ModifAddressActivity as the serializable
					// extra 'data', which that screen requires.
					case -1:
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", bean);
						Intent intent = new Intent(mActivity, ModifAddressActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 0:// 发件人
						Intent i1 = new Intent(action_S);
						// Both pick cases send BroadcastBean type 1 with the chosen address; only
						// the action string tells a sender pick (0) from a recipient pick (1).
						BroadcastBean bean1 = new BroadcastBean();
						bean1.setType(1);
						bean1.setAdressItemBean(bean);
						i1.putExtra("info", bean1);
						activityManager.popActivity(mActivity);
						sendBroadcast(i1);
						break;
					case 1:// 收件人
						Intent i2 = new Intent(action_R);
						BroadcastBean bean2 = new BroadcastBean();
						bean2.setType(1);
						bean2.setAdressItemBean(bean);
						i2.putExtra("info", bean2);
						activityManager.popActivity(mActivity);
						sendBroadcast(i2);
						break;
				}
			}
		});
	}

	/**
	 * Posts uid and the list type, then handles the reply on the Door callback: an error toast, an
	 * empty-list toast, or rows appended to the adapter.
	 */
	private void getData() {
		AbRequestParams params = new AbRequestParams();
		params.put("uid", Config.getUid());
		params.put("type", String.valueOf(type));
		MyHttpUtil util = MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.ADDRESS_LIST;
		util.postHttp(url, params, AddressActivity.this, new Door() {
			@Override
			public void exec(String jsonString) {
				AdressListBean bean = JsonUtil.jsonToBean(jsonString, AdressListBean.class);
				// A positive code c means failure, and its text comes from Config's error-code
				// table, so c=3 shows 'code=3,message=' followed by the entry for 3.
				if (bean.getC() > 0) {
					String msg = "code=" + bean.getC() + ",message=" + Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(AddressActivity.this, msg);
				} else {
					if (bean.getD().getList().size() == 0 || bean.getD().getList().isEmpty()) {
						AbToastUtil.showToast(AddressActivity.this, "您还没有地址呢！");
					} else {
						// Appends rather than replaces, which is why onResume clears the adapter
						// before each fetch.
						adapter.add(bean.getD().getList());
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Clearing first stops rows from piling up, since every return from the edit screen
		// triggers another fetch.
		adapter.clearAll();
		getData();
		super.onResume();
	}

}
