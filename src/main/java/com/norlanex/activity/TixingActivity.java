/*
 * Shows a reminder that a courier took an order, opened with a "jsonString" extra parsed into
 * TixingBean. If the order id and the stored user id are both present, it posts an order-details
 * request; otherwise it opens login and closes. A response with code c above 0 only shows a toast.
 * Any other code leads to update(), which fills the courier and order views. Whichever branch
 * runs, the reminder notification is cancelled. The buttons open the order details or dial the
 * courier.
 */
package com.norlanex.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.bitmap.AbImageDownloader;
import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.sybero.bean.OrderInfoBean;
import com.sybero.bean.OrderInfoDetailBean;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.bean.PersonBean;
import com.sybero.bean.TixingBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.Tools;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.activity.login.LoginActivity;
import com.norlanex.activity.order.OrderMarchInfoActivity;

public class TixingActivity extends AbActivity implements OnClickListener{
	private String TAG;

	private View loadingView = null;
	private PersonBean delivery = null;
	private AbImageDownloader imageDownloader;

	private Context mContext;

	private TixingBean tixingBean;

	private OrderInfoBean orderInfoBean;

	private OrderInfoDetailBean infoBean;

	private NotificationManager notificationManager;

	private ImageView avaterIcon;

	private TextView delivery_realname;

	private TextView delivery_level;

	private TextView delivery_mobile;

	private TextView dis;

	private TextView order_code;

	private TextView addresser_name;

	private TextView recipients_name;

	private TextView good_price;

	private Button btn_info;

	private Button btn_call;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_tixing);
		mContext = this;
		String jsonString = getIntent().getStringExtra("jsonString");
		// The "jsonString" extra must parse to a non-null TixingBean, since getId() is read right
		// after.
		this.tixingBean = JsonUtil.jsonToBean(jsonString, TixingBean.class);
		ViewTools.setTitleBar(getTitleBar(), "接单提醒");
		//快递员真实姓名
		delivery_realname = (TextView)findViewById(R.id.delivery_realname);
		//快递员星级评定
		delivery_level = (TextView)findViewById(R.id.delivery_level);
		//快递员联系方式
		delivery_mobile = (TextView)findViewById(R.id.delivery_mobile);
		//距离
		dis = (TextView) findViewById(R.id.dis);
		//订单编号
		order_code = (TextView)findViewById(R.id.order_code);
		//寄件人姓名
		addresser_name = (TextView)findViewById(R.id.addresser_name);
		//收件人姓名
		recipients_name = (TextView)findViewById(R.id.recipients_name);
		//货物价值
		good_price = (TextView)findViewById(R.id.good_price);
		//订单详情
		btn_info = (Button)findViewById(R.id.btn_info);
		btn_info.setOnClickListener(this);
		//联系快递员
		btn_call = (Button)findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		AbLogUtil.d("Tixing", String.valueOf(Config.getUid()));
		// Both the order id from the push and Config.getUid() must be non-null to fetch details.
		if(tixingBean.getId() != null&&Config.getUid()!=null){
		   getData();
		   }else{
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		   }
		// This runs in both branches, so the reminder notification is removed even when
		// redirecting to login.
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(Tools.NOTIFICATION_ID);
	}
	public void  getData(){
		AbRequestParams params = new AbRequestParams();
		// The request sends the pushed order id and the current user id.
		params.put("order_id", this.tixingBean.getId());
		params.put("user_id", Config.getUid());
		@SuppressWarnings("unused")
		MyHttpUtil myhttp = MyHttpUtil.getInstance(TixingActivity.this);
		Log.i(TAG, params.toString());
		// The endpoint is host, port and path joined with no separator, so each part must carry
		// its own delimiters.
		String url = Config.host + Config.port + Config.GET_ORDER_DETAILS;
		
		// The response body reaches Door.exec as a string, parsed into OrderInfoBean there.
		MyHttpUtil.postHttp(url, params, this,
				new Door() {
					@Override
					public void exec(String jsonString) {
						orderInfoBean = 
								JsonUtil
								.jsonToBean(jsonString, OrderInfoBean.class);

						// A code above 0 is an error; for code 3 the toast reads "code=3,message="
						// followed by the map entry for 3, or "null" when the map has none.
						if (orderInfoBean.getC() > 0) {
							String codestr = "code="+orderInfoBean.getC()+",message="+Config.getError_code().get(orderInfoBean.getC());
							AbToastUtil
									.showToast(TixingActivity.this, codestr);
						} else {
								update();
							}
					}
				});
		}
	/**
	 * Copies the detail object into the views; the courier block is filled only when courier info
	 * is present, and the avatar is loaded only when it has a URL.
	 */
	private void update() {
		infoBean = this.orderInfoBean.getD();
		if(infoBean.getCourier_info()!=null){
			// Setting delivery here is what lets the call button dial; before this runs, the
			// button only shows a toast.
			this.delivery = infoBean.getCourier_info();
			delivery_realname.setText(delivery.getRealname());
			delivery_level.setText(delivery.getLevel());
			delivery_mobile.setText(delivery.getMobile());
			if(delivery.getAvatar()!=null){
				imageDownloader = new AbImageDownloader(mContext);
				// The avatar is requested at 88 by 112, with the progress view shown while it
				// loads.
				imageDownloader.setWidth(88);
				imageDownloader.setHeight(112);
				imageDownloader.setLoadingImage(R.drawable.image_loading);
				imageDownloader.setErrorImage(R.drawable.image_error);
				imageDownloader.setNoImage(R.drawable.image_no);
				imageDownloader.setType(1);
				loadingView = this.findViewById(R.id.avaterProgressBar);
				avaterIcon = (ImageView) findViewById(R.id.avaterIcon);
				imageDownloader.setLoadingView(loadingView);
				imageDownloader.display(avaterIcon, delivery.getAvatar());
				}
		}
		// The distance is shown with a metre suffix, for example 350 gives "350 米".
		dis.setText(infoBean.getDistance()+" 米");
		order_code.setText(infoBean.getOrder_code());
		// Sender and recipient info objects must be non-null here, unlike the courier info, which
		// is checked.
		addresser_name.setText(infoBean.getSender_address_info().getName());
		recipients_name.setText(infoBean.getRecipient_address_info().getName());
		good_price.setText(infoBean.getTotal_price());
		
	}
	@Override
	public void onClick(View v) {
		// The order id is the one from the push message, so both buttons work before update() runs.
		Bundle bundle = new Bundle();
		OrderListDateItemBean orderListDateItemBean = new OrderListDateItemBean();
		orderListDateItemBean.setOrder_id(tixingBean.getId());
		bundle.putSerializable("data", orderListDateItemBean);
		switch (v.getId()) {
		case R.id.btn_info:
			// Opens the order detail screen with the item bean under "data", carrying only the
			// order id.
			Intent intent = new Intent(this,OrderMarchInfoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_call:
			//拨打电话
			if(delivery!=null){
				// ACTION_CALL dials straight away rather than opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent intents = new Intent(
						"android.intent.action.CALL", Uri
								.parse("tel:" + delivery.getMobile()));
				startActivity(intents);	
			}else
				Toast.makeText(this, "未找到快递员电话", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		
	}
}
