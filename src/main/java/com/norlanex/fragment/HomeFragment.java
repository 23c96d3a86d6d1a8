/*
 * Home tab that inflates the home layout and shows the customer service number taken from Config.
 * Its send and order buttons are wired to this fragment's own click handler. onClick dispatches by
 * view id and starts either the send flow's first step or the order list.
 */
package com.norlanex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybero.conf.Config;
import com.norlanex.R;
import com.norlanex.activity.order.OrdersActivity;
import com.norlanex.activity.send.SenderInfoStep_1;

/**
 * 首页：我要发件、我的订单、客服电话
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		view.findViewById(R.id.btn_go_send).setOnClickListener(this);
		view.findViewById(R.id.btn_go_order).setOnClickListener(this);
		TextView customer_phone = (TextView) view.findViewById(R.id.customer_phone);
		customer_phone.setText(Config.getCustomer_phone());
		return view;
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two buttons falls through with no action.
		switch (v.getId()) {
		case R.id.btn_go_send:
			startActivity(new Intent(getActivity(), SenderInfoStep_1.class));
			break;
		case R.id.btn_go_order:
			startActivity(new Intent(getActivity(), OrdersActivity.class));
			break;
		}
	}
}
