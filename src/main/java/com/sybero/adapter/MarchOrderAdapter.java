/*
 * Builds order list rows that show order code, status, freight price with distance, sender,
 * recipient and the delivery's avatar image. One AbImageDownloader, configured in the constructor,
 * serves every row. getView reuses recycled rows through a ViewHolder kept in the view's tag and
 * rebinds all text, the image and three buttons. Each button sends its clicks to the shared
 * OnBtnClickListener with the row position and item.
 */
package com.sybero.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.norlanex.R;

import java.util.List;

public class MarchOrderAdapter extends BaseInfoAdapter {

	private Context mContext;
	/**
	 * getCount, getItem and getView all read this list by reference, so changes to it appear after
	 * the adapter is refreshed.
	 */
	private List<OrderListDateItemBean> mList;
	private int mResource;
	private LayoutInflater mInflater;
	private ViewHolder holder;
	public OnBtnClickListener onBtnClickListener;
	private AbImageDownloader mAbImageDownloader = null;

	static class ViewHolder {
		Button btnInfo;
		Button btnCall;
		Button btnCheck;
		TextView order_code;
		TextView order_status;
		TextView good_price;
		TextView addresser_address;
		TextView recipients_address;
		ImageView itemsIcon;
	}

	public MarchOrderAdapter(Context context, List<OrderListDateItemBean> list, int resource) {
		super(context, list, resource);
		this.mContext = context;
		this.mList = list;
		this.mResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The downloader is built once per adapter, so its size, placeholder images and type
		// settings apply to every row it loads.
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setWidth(100);
		mAbImageDownloader.setHeight(100);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
		mAbImageDownloader.setType(1);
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
		// Ids are positions, so they are not stable when the list changes order or size.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Object obj = getItem(position);
		
		// The views are looked up only when a row is first inflated; a recycled row gets its
		// ViewHolder back from the tag.
		if (view == null) {
			view = mInflater.inflate(mResource, viewGroup, false);
			holder = new ViewHolder();
			holder.order_code = (TextView) view.findViewById(R.id.order_code);
			holder.order_status = (TextView) view.findViewById(R.id.order_status);
			holder.good_price = (TextView) view.findViewById(R.id.good_price);
			holder.addresser_address = (TextView) view.findViewById(R.id.addresser_address);
			holder.recipients_address = (TextView) view.findViewById(R.id.recipients_address);
			holder.itemsIcon =(ImageView) view.findViewById(R.id.itemsIcon);
			holder.btnInfo = (Button) view.findViewById(R.id.btn_info);
			holder.btnCall = (Button) view.findViewById(R.id.btn_call);
			holder.btnCheck = (Button) view.findViewById(R.id.btn_check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String str = "订单编号：" + mList.get(position).getOrder_code();
		holder.order_code.setText(str);
		// Html.fromHtml collapses runs of plain spaces, so sixteen &nbsp; entities keep the price
		// and the distance apart on one line. The distance is shown in metres.
		String priceStr = "运费：<font color='#adbdc7'>" + mList.get(position).getTotal_price() + " 元</font>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
				"距我：<font color='#adbdc7'>" + mList.get(position).getDistance() + "米</font>";
		holder.good_price.setText(Html.fromHtml(priceStr));
		// &nbsp; keeps the two-space gap between name and address. Plain spaces here would
		// collapse to one.
		str = "寄：<font color='#adbdc7'>" + mList.get(position).getAddresser().getName() + "&nbsp;&nbsp;"
				+ mList.get(position).getAddresser().getDetails() + "</font>";
		holder.addresser_address.setText(Html.fromHtml(str));
		str = "收：<font color='#adbdc7'>" + mList.get(position).getRecipients().getName() + "&nbsp;&nbsp;"
				+ mList.get(position).getRecipients().getDetails() + "</font>";
		holder.recipients_address.setText(Html.fromHtml(str));
		// The label comes from Config.getOrder_status(), keyed by the item's status value.
		holder.order_status.setText(Config.getOrder_status().get(mList.get(position).getStatus()));
		// The downloader is shared, so every bind replaces the loading view it was given before
		// with the progress bar of the row now being bound.
		mAbImageDownloader.setLoadingView(view.findViewById(R.id.progressBar));
		// The avatar is requested only when a delivery is attached. Otherwise the row, which may be
		// recycled, shows the no-image placeholder.
		if(mList.get(position).getDelivery()!=null){
			mAbImageDownloader.display(holder.itemsIcon, mList.get(position).getDelivery().getAvatar());
		}else{
			holder.itemsIcon.setImageResource(R.drawable.image_no);
		}
		// Listeners are reassigned on every bind so a recycled row reports its current position
		// and item, not those of the row it showed before.
		holder.btnInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		// All three buttons call the same callback, so the receiver must tell them apart by the
		// clicked view passed as the first argument.
		holder.btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		holder.btnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnClickListener.OnBtnClick(v, position, obj);
			}
		});
		return view;
	}
	
	/**
	 * This must be called before any button in a row is clicked, because the click handlers read
	 * the field without a null check.
	 */
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
}
