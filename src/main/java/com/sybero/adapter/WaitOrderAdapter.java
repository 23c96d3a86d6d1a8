/*
 * Builds order list rows for orders, showing order code, freight price, sender, recipient and
 * order time, each with an info and a cancel button. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the view's tag, and rebinds them from the typed item whenever
 * the row is recycled. Clicks on both buttons go to the single OnBtnClickListener with the row
 * position and its OrderListDateItemBean.
 */
package com.sybero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sybero.bean.OrderListDateItemBean;
import com.norlanex.R;

import java.util.List;

public class WaitOrderAdapter extends BaseInfoAdapter {

	/**
	 * getCount, getItem and getView read this list directly, so it must not be null, and edits to
	 * it show after a refresh.
	 */
	private List<OrderListDateItemBean> mList;
	private int mResource;
	private LayoutInflater mInflater;
	private ViewHolder holder;
	public OnBtnClickListener onBtnClickListener;
	private Thread thread;
	private long currentTime = 0;
	private long pastTime = 0;
	private int currentPosition;

	static class ViewHolder {
		Button btnInfo;
		Button btnCancel;
		TextView order_code;
		TextView good_price;
		TextView addresser_address;
		TextView recipients_address;
		TextView order_time;
		TextView order_status;
	}

	@SuppressLint("SimpleDateFormat")
	public WaitOrderAdapter(Context context, List<OrderListDateItemBean> list, int resource) {
		super(context, list, resource);
		this.mList = list;
		this.mResource = resource;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderListDateItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever items are added or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// The item is fetched once and reused both to fill the text and inside the click handlers,
		// which capture it as final.
		final OrderListDateItemBean obj = getItem(position);
		if (view == null) {
			view = mInflater.inflate(mResource, viewGroup, false);
			holder = new ViewHolder();
			holder.order_code = (TextView) view.findViewById(R.id.order_code);
			holder.good_price = (TextView) view.findViewById(R.id.good_price);
			holder.addresser_address = (TextView) view.findViewById(R.id.addresser_address);
			holder.recipients_address = (TextView) view.findViewById(R.id.recipients_address);
			holder.order_time = (TextView) view.findViewById(R.id.order_time);
			holder.order_status = (TextView) view.findViewById(R.id.order_status);
			holder.btnInfo = (Button) view.findViewById(R.id.btn_info);
			holder.btnCancel = (Button) view.findViewById(R.id.btn_order_cancel);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String str = "订单编号：" + obj.getOrder_code();
		holder.order_code.setText(str);
		// Html.fromHtml turns the font tags into coloured spans; plain runs of spaces in this
		// markup are displayed as a single space.
		String priceStr = "运费：<font color='#adbdc7'>" + obj.getTotal_price() + " 元</font>";
		holder.good_price.setText(Html.fromHtml(priceStr));
		str = "寄：<font color='#adbdc7'>" + obj.getAddresser().getName() + "     "
				+ obj.getAddresser().getDetails() + "</font>";
		holder.addresser_address.setText(Html.fromHtml(str));
		str = "收：<font color='#adbdc7'>" + obj.getRecipients().getName() + "     "
				+ obj.getRecipients().getDetails() + "</font>";
		holder.recipients_address.setText(Html.fromHtml(str));
		str = "下单时间：<font color='#adbdc7'>" + obj.getCreate_time_txt() + "</font>";
		holder.order_time.setText(Html.fromHtml(str));
		
		// Both buttons are given new listeners on each bind because rows are recycled; the
		// receiver tells info from cancel by the clicked view it is passed.
		holder.btnInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		holder.btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		return view;
	}
	
	/**
	 * Must be set before a button is clicked, because the handlers call the field with no null
	 * check.
	 */
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
}
