/*
 * Builds order list rows from a list of OrderListDateItemBean, showing order code, freight price,
 * sender, recipient, order time and a status label. getView inflates a row on first use, keeps its
 * child views in a ViewHolder stored as the view's tag, and rebinds those views whenever a row is
 * recycled. The row's single button passes clicks to the OnBtnClickListener given to
 * setOnBtnClickListener, along with the row position and its item.
 */
package com.sybero.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.norlanex.R;

import java.util.List;

public class CompleteOrderAdapter extends BaseInfoAdapter {

	private Context mContext;
	private List<OrderListDateItemBean> mList;
	private int mResource;
	private LayoutInflater mInflater;
	private ViewHolder holder;
	public OnBtnClickListener onBtnClickListener;

	static class ViewHolder {
		Button btnInfo;
		TextView order_code;
		TextView good_price;
		TextView addresser_address;
		TextView recipients_address;
		TextView order_time;
		TextView order_status;
	}

	/**
	 * The list is kept by reference, and getCount and getItem read it directly, so changes to it
	 * show once the adapter is told to refresh.
	 */
	public CompleteOrderAdapter(Context context, List<OrderListDateItemBean> list, int resource) {
		super(context, list, resource);
		this.mContext = context;
		this.mList = list;
		this.mResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Object obj = getItem(position);
		
		// A null view means there is no recycled row to reuse; otherwise the tag already holds the
		// ViewHolder built when that row was first inflated.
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
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String str = "订单编号：" + mList.get(position).getOrder_code();
		holder.order_code.setText(str);
		// Html.fromHtml turns the font tags into coloured spans, and it shows a run of plain
		// spaces in such text as a single space.
		String priceStr = "运费：<font color='#adbdc7'>" + mList.get(position).getTotal_price() + " 元</font>";
		holder.good_price.setText(Html.fromHtml(priceStr));
		str = "寄：<font color='#adbdc7'>" + mList.get(position).getAddresser().getName() + "     "
				+ mList.get(position).getAddresser().getDetails() + "</font>";
		holder.addresser_address.setText(Html.fromHtml(str));
		str = "收：<font color='#adbdc7'>" + mList.get(position).getRecipients().getName() + "     "
				+ mList.get(position).getRecipients().getDetails() + "</font>";
		holder.recipients_address.setText(Html.fromHtml(str));
		str = "下单时间：<font color='#adbdc7'>" + mList.get(position).getCreate_time_txt() + "</font>";
		holder.order_time.setText(Html.fromHtml(str));
		// The status label is looked up through Config.getOrder_status(), keyed by the item's
		// status value.
		holder.order_status.setText(Config.getOrder_status().get(mList.get(position).getStatus()));
		// A fresh listener is set on each bind because rows are recycled, and it captures the
		// final position and item so a click reports the row now on screen. setOnBtnClickListener
		// must be called before any click, because the field is read without a check.
		holder.btnInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		return view;
	}
	
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
}
