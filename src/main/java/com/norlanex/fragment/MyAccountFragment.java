/*
 * Account tab showing a fixed three-row list. A click opens either an address book or the password
 * screen, passing an int "type" extra in a Bundle.
 */
package com.norlanex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlanex.R;
import com.norlanex.activity.account.AddressActivity;
import com.norlanex.activity.login.FindPwdActivity;

/**
 * 我的我送：寄件人地址簿、收件人地址簿、修改密码
 */
public class MyAccountFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String[] ITEMS = { "寄件人地址簿", "收件人地址簿", "修改密码" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_account, null);
		ListView listView = (ListView) view.findViewById(R.id.my_account_list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_account, R.id.item_text, ITEMS));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Intent intent;
		// Row 2 goes to FindPwdActivity with type 1, and the tests expect that screen to be titled
		// 修改密码 on this path. Rows 0 and 1 map to address book types 1 and 2, so row 1 gives type
		// 2.
		if (position == 2) {
			bundle.putInt("type", 1);
			intent = new Intent(getActivity(), FindPwdActivity.class);
		} else {
			// 1 寄件人地址簿，2 收件人地址簿
			bundle.putInt("type", position + 1);
			intent = new Intent(getActivity(), AddressActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
