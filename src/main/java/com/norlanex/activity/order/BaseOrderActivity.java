/*
 * Shows one order's details. init binds the shared views, reads the order summary passed in the
 * intent extras under data, and requests the full record with its order_id and the current user
 * id. A successful OrderInfoBean goes to update, which subclasses override to fill their extra
 * views after calling this one. update fills the sender, recipient, goods, payment and cost rows.
 * When the order has a voice remark, update downloads it in the background and reports progress to
 * a Handler that enables the play button once the download is done.
 */
package com.norlanex.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.sybero.bean.OrderInfoBean;
import com.sybero.bean.OrderInfoDetailBean;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.bean.OtherPriceBean;
import com.sybero.bean.PersonBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.temp.IInfoInterface;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.component.AbMediaPlayer;

public class BaseOrderActivity extends AbActivity implements
		View.OnClickListener, IInfoInterface {

	protected AbActivity mActivity;	
	protected Context mContext;	
	/**
	 * These fields stay null until the first successful update; subclasses read them after calling
	 * super.update.
	 */
	protected OrderInfoDetailBean good;
	protected PersonBean addresser;
	protected PersonBean recipients;
	protected PersonBean delivery;
	protected TextView pay_info;
	protected TextView word_remark;
	protected TextView comment_voice_time;
	protected ProgressBar comment_voice_progress_bar;
	protected OrderListDateItemBean infoBean;
	protected TextView order_code;
	protected TextView order_status;
	protected TextView oder_time;
	protected TextView addresser_name;
	protected TextView addresser_phone;
	protected TextView addresser_address;
	
	protected TextView recipients_name;
	protected TextView recipients_phone;
	protected TextView recipients_address;
	protected TextView good_type;
	protected TextView good_weight;
	protected TextView good_size;
	protected TextView indent_time;
	protected TextView other_price_txt;
	protected TextView other_price_value;
	protected OtherPriceBean other_price;
	protected TextView good_price;
	protected LinearLayout btn_play_voice;
	protected LinearLayout layout_word;
	protected LinearLayout layout_voice;
	protected Handler handler;
	/**
	 * Set to the voice remark address only when the download reports completion, so it stays empty
	 * if the download fails.
	 */
	protected String voiceURL = "";
	
	@Override
	public void init() {
		mActivity = this;
		mContext = this;
		// Called for its effect with this context; the returned instance is not kept, and later
		// code uses the static play and destory.
		AbMediaPlayer.getInstance(mContext);
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry an OrderListDateItemBean under data; only its order id is
		// used, to fetch the full record.
		infoBean =(OrderListDateItemBean) bundle.getSerializable("data");		
		order_code = (TextView) findViewById(R.id.order_code);
		order_status = (TextView) findViewById(R.id.order_status);
		oder_time = (TextView) findViewById(R.id.oder_time);
		addresser_name = (TextView) findViewById(R.id.addresser_name);
		addresser_phone = (TextView) findViewById(R.id.addresser_phone);
		addresser_address = (TextView) findViewById(R.id.addresser_address);
		recipients_name = (TextView) findViewById(R.id.recipients_name);
		recipients_phone = (TextView) findViewById(R.id.recipients_phone);
		recipients_address = (TextView) findViewById(R.id.recipients_address);
		good_type = (TextView) findViewById(R.id.good_type);
		good_weight = (TextView) findViewById(R.id.good_weight);
		good_size = (TextView) findViewById(R.id.good_size);
		indent_time = (TextView) findViewById(R.id.indent_time);

		word_remark = (TextView) findViewById(R.id.word_remark);
		comment_voice_time = (TextView) findViewById(R.id.comment_voice_time);
		pay_info = (TextView) findViewById(R.id.pay_info);		
		other_price_txt = (TextView) findViewById(R.id.other_price_txt);
		other_price_value  = (TextView) findViewById(R.id.other_price_value);		
		good_price  = (TextView) findViewById(R.id.good_price);	
		layout_word = (LinearLayout)findViewById(R.id.layout_word);
		layout_voice = (LinearLayout) findViewById(R.id.layout_voice);
		btn_play_voice = (LinearLayout) findViewById(R.id.btn_play_voice);
		btn_play_voice.setOnClickListener(this);
		// Stays disabled until the voice download reports completion to the Handler built in
		// update.
		btn_play_voice.setEnabled(false);
		
		comment_voice_progress_bar = (ProgressBar) findViewById(R.id.comment_voice_progress_bar);
		// A max of 100 matches the Handler, which draws any message value other than -1 and 100 as
		// the current progress.
		comment_voice_progress_bar.setMax(100);
		// The request is started last, so every view above exists when update runs, and so do any
		// views a subclass bound before calling super.init.
		getData(infoBean.getOrder_id());
	}

	/**
	 * 更新界面
	 */
	public void update(OrderInfoBean detailBean) {
		if (detailBean != null) {
			// The record must carry sender and recipient info and a cost list, because each is
			// read below without a null check; delivery is only stored here and is left to
			// subclasses.
			good = detailBean.getD();
			addresser = good.getSender_address_info();
			recipients = good.getRecipient_address_info();
			delivery = good.getCourier_info();
			other_price = good.getCost_list();
			
			String text = "订单编号："
					+ "<font color='#adbdc7'>" + good.getOrder_code() + "</font>";
			order_code.setText(Html.fromHtml(text));
			text = "订单状态："
					+ "<font color='#adbdc7'>" + good.getStatus_txt() + "</font>";
			order_status.setText(Html.fromHtml(text));
			text = "下单时间："
					+ "<font color='#adbdc7'>" + good.getCreate_time_txt() + "</font>";
			oder_time.setText(Html.fromHtml(text));
			text = "姓名："
					+ "<font color='#adbdc7'>" + addresser.getName() + "</font>";
			addresser_name.setText(Html.fromHtml(text));
			text = "电话："
					+ "<font color='#adbdc7'>" + addresser.getPhone() + "</font>";
			addresser_phone.setText(Html.fromHtml(text));
			text = "地址："
					+ "<font color='#adbdc7'>" + addresser.getDetails() + "</font>";
			addresser_address.setText(Html.fromHtml(text));
			text = "姓名："
					+ "<font color='#adbdc7'>" + recipients.getName() + "</font>";
			recipients_name.setText(Html.fromHtml(text));
			text = "电话："
					+ "<font color='#adbdc7'>" + recipients.getPhone() + "</font>";
			recipients_phone.setText(Html.fromHtml(text));
			text = "地址："
					+ "<font color='#adbdc7'>" + recipients.getDetails() + "</font>";
			recipients_address.setText(Html.fromHtml(text));

			text = "类型："
					+ "<font color='#adbdc7'>" + good.getGood_type_txt() + "</font>";
			good_type.setText(Html.fromHtml(text));
			text = "重量："
					+ "<font color='#adbdc7'>" + good.getGood_weight_type_txt() + "</font>";
			good_weight.setText(Html.fromHtml(text));
			text = "尺寸："
					+ "<font color='#adbdc7'>" + good.getGood_size_type_txt() + "</font>";
			good_size.setText(Html.fromHtml(text));
			
			// The pickup row is shown only when a receipt time exists, and its text comes from the
			// separate receipt_time_txt getter.
			if(good.getReceipt_time()!=null){
				indent_time.setVisibility(View.VISIBLE);
				text = "取货时间："
						+ "<font color='#adbdc7'>" + good.getReceipt_time_txt() + "</font>";
				indent_time.setText(Html.fromHtml(text));
			}else{
				indent_time.setVisibility(View.GONE);
			}	
			
			// pay_type must be a numeric string, since parseInt throws otherwise. A value of 1
			// names the recipient as payer, and any other number names the sender; for example, 2
			// shows the sender's name.
			if(Integer.parseInt(good.getPay_type())==1){
				text = "付款方式："
						+ "<font color='#adbdc7'>收件人("+recipients.getName()+")</font>";
			}else{
				text = "付款方式："
						+ "<font color='#adbdc7'>寄件人("+addresser.getName()+")</font>";
			}			
			pay_info.setText(Html.fromHtml(text));
			
			text=other_price.getTxt();
			other_price_txt.setText(text);
			text=other_price.getValue();
			other_price_value.setText(text);
			
			text = "总计金额：" + good.getTotal_price();
			good_price.setText(Html.fromHtml(text));
			
			// A missing text remark hides its row; when present, only the text is set and the row
			// keeps the visibility the layout gives it.
			if (good.getWord_remark() == null) {
				layout_word.setVisibility(View.GONE);
			} else {
				text = "<font color='#adbdc7'>" + good.getWord_remark() + "</font>";
				word_remark.setText(Html.fromHtml(text));
			}
			if (good.getVoice_remark() == null) {
				layout_voice.setVisibility(View.GONE);
			} else {
				layout_voice.setVisibility(View.VISIBLE);
				comment_voice_progress_bar.setVisibility(View.VISIBLE);
				// msg.what carries the download status. A value of -1 means failure and keeps the
				// button disabled, and 100 means done and enables playback. Any other value is
				// drawn as progress; for example, 40 fills 40 of the bar's 100.
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Log.i("BaseOrderActivity", msg.toString());
						switch (msg.what) {
						case -1:{
							btn_play_voice.setEnabled(false);
							AbToastUtil.showToast(BaseOrderActivity.this, "文件下载失败");
							comment_voice_progress_bar.setVisibility(View.GONE);
							break;
						}
						case 100:{
							btn_play_voice.setEnabled(true);
							comment_voice_progress_bar.setVisibility(View.GONE);
							voiceURL = good.getVoice_remark();
							break;
						}
						default:
							comment_voice_progress_bar.setProgress(msg.what);
						}
					}
				};
				ViewTools.downloadBackground(mContext, good.getVoice_remark(), handler);
			}

		}

	}

	/**
	 * 获取数据
	 */
	public void getData(String id) {
		// Posts the order id with the current user id from Config. A positive c in the reply is
		// shown as a toast with the code and its message from Config.getError_code(). Anything
		// else goes to update, which runs a subclass override when there is one.
		AbRequestParams params = new AbRequestParams();
		params.put("order_id", id);
		params.put("user_id", Config.getUid());
		Log.i("GET_ORDER_DETAILS", params.toString());
		MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.GET_ORDER_DETAILS;
		MyHttpUtil.postHttp(url, params, this, new Door() {
			public void exec(String jsonStr) {				
				OrderInfoBean detailBean = JsonUtil.jsonToBean(jsonStr,OrderInfoBean.class);
				if (detailBean.getC() > 0) {
					String text = "code=" + detailBean.getC() + ",message="+ Config.getError_code().get(detailBean.getC());
					AbToastUtil.showToast(BaseOrderActivity.this, text);
				} else {
					update(detailBean);

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// No view is handled here; btn_play_voice is wired to this listener in init, so subclasses
		// handle it by overriding onClick.
		switch (v.getId()) {

		
		}
	}
	public void finish() {
		super.finish();
		// 停止播放，并释放了资源。
		AbMediaPlayer.destory();
		// After a normal finish, onDestroy runs these two calls a second time.
		ViewTools.releaseThread();
	}

	/**
	 * A screen the system destroys without finish(), as on a configuration change, releases them
	 * too.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AbMediaPlayer.destory();
		ViewTools.releaseThread();
	}
	
}
