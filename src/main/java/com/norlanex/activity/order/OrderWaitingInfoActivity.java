/*
 * Shows an order that has been placed but not yet taken, and lets the user cancel it. onCreate
 * sets a default result of 1, the layout and the title, then init adds the cancel button to what
 * the base init sets up. Pressing cancel opens a confirmation dialog; confirming calls
 * cancelOrder, which posts the request and, on success, finishes with RESULT_OK so the caller can
 * tell a cancellation from a plain exit.
 */
package com.norlanex.activity.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.sybero.bean.BaseBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.temp.IAlertSCInterface;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.component.AbMediaPlayer;

/**
 * 下单成功后未抢成功待抢单界面
 * 
 */
public class OrderWaitingInfoActivity extends BaseOrderActivity {
	
	private String TAG = OrderWaitingInfoActivity.class.getSimpleName();

	private Button btn_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result defaults to 1 when the user leaves without cancelling. A confirmed
		// cancellation changes it to RESULT_OK before finishing.
		this.setResult(1);
		this.setAbContentView(R.layout.activity_wait_order_detail);
		ViewTools.setTitleBar(this.getTitleBar(),"等待中的订单");
		init();
	}

	@Override
	public void init() {
		// Base setup runs first, then this screen's cancel button is bound.
		super.init();
		btn_cancel = (Button)this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
	}
	
	/**
	 * Asks the server to cancel this order. A positive c in the reply is an error code shown as a
	 * toast. Any other value shows a success dialog, and closing that dialog returns RESULT_OK.
	 */
	private void cancelOrder(){
		AbRequestParams params = new AbRequestParams();
		params.put("user_id",Config.getUid());
		params.put("order_id", good.getOrder_id());
		
		// Logs the request parameters before sending.
		Log.i(TAG, params.toString());
		MyHttpUtil.getInstance(this.mActivity);
		String url = Config.host + Config.port + Config.ORDER_CANCEL;
		MyHttpUtil.postHttp(url, params, mActivity, new Door() {
			@Override
			public void exec(String jsonString) {
				BaseBean bean = JsonUtil.jsonToBean(jsonString, BaseBean.class);
				
				if(bean.getC() > 0){
					String message = "code="+bean.getC()+",message="+Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(OrderWaitingInfoActivity.this, message);
				}else{
					// The activity stays open until the user closes the success dialog.
					AlertDialogs.getSAlertDialog(mInflater, "订单删除成功",R.layout.alert_register_success, R.drawable.icon_success, new IAlertSInterface(){
						@Override
						public void submit() {
							setResult(RESULT_OK);
							mActivity.finish();
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			// The confirmation names the order by its order code, while the request itself sends
			// the order id.
			String msg = "确定取消\n" + "编号为:" + good.getOrder_code() + "的订单吗？";
			AlertDialogs.getSCAlertDialog(mInflater, msg, R.layout.alert_order, R.drawable.icon_cancel_84, new IAlertSCInterface() {
				@Override
				public void submit() {
					cancelOrder();
				}

				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_play_voice:
			// Plays voiceURL from the base class without a null check here.
			AbMediaPlayer.play(voiceURL);
			break;
		}
		
	}
	
}
