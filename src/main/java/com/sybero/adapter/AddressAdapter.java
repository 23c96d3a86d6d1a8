/*
 * Adapter for address book rows. It keeps the same list it hands to BaseInfoAdapter, so the base
 * class's add, clearAll and deleteItem change what getCount and getItem see here.
 */
package com.sybero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybero.bean.AdressItemBean;
import com.norlanex.R;

import java.util.List;

/**
 * 地址簿列表
 */
public class AddressAdapter extends BaseInfoAdapter {

	private List<AdressItemBean> mList;
	private int mResource;
	private LayoutInflater mInflater;

	public AddressAdapter(Context context, List<AdressItemBean> list, int resource) {
		super(context, list, resource);
		this.mList = list;
		this.mResource = resource;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AdressItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift after a delete.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A recycled row is reused as is; otherwise a new one is inflated from mResource. That
		// layout must contain the name, phone, area and details TextViews, and all four are
		// refilled on every call.
		if (view == null) {
			view = mInflater.inflate(mResource, viewGroup, false);
		}
		AdressItemBean bean = getItem(position);
		((TextView) view.findViewById(R.id.name)).setText(bean.getName());
		((TextView) view.findViewById(R.id.phone)).setText(bean.getPhone());
		((TextView) view.findViewById(R.id.area)).setText(bean.getArea());
		((TextView) view.findViewById(R.id.details)).setText(bean.getDetails());
		return view;
	}
}
