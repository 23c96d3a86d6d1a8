/*
 * Base adapter that changes a list owned by the caller and calls notifyDataSetChanged after each
 * change, so the attached list view redraws.
 */
package com.sybero.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：子类持有同一个 list，增删后刷新列表
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseInfoAdapter extends BaseAdapter {

	private List list;

	public BaseInfoAdapter(Context context, List list, int resource) {
		this.list = list;
	}

	public void add(List items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	public void deleteItem(int position) {
		// Removes by index; a position outside the list throws IndexOutOfBoundsException.
		list.remove(position);
		notifyDataSetChanged();
	}
}
