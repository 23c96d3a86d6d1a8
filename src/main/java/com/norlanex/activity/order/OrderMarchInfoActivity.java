/*
 * Shows an order that is in progress: the courier's name, level, phone and avatar, the goods
 * image, and buttons to call the courier, open the map at the courier's position, play a voice
 * remark and rate the delivery. onCreate sets the layout and calls init, which binds this screen's
 * buttons and then runs super.init(). update first runs super.update, then fills the views from
 * the inherited delivery and good fields. Rating runs through onClick: the rate button opens a
 * dialog whose star images set appraise_num, and OK hands that number to sendAppraise, which posts
 * it and closes the dialog on success.
 */
package com.norlanex.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.sybero.bean.AreaBean;
import com.sybero.bean.BaseBean;
import com.sybero.bean.OrderInfoBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.component.AbMediaPlayer;

import java.util.ArrayList;

/**
 * 进行中的订单信息显示界面
 *
 */
public class OrderMarchInfoActivity extends BaseOrderActivity{
	private TextView delivery_realname,delivery_level,delivery_mobile,appraose_text;
	private ImageView avaterIcon,good_img,appraose_1,appraose_2,appraose_3,appraose_4,appraose_5,
					  appraose_gay_1,appraose_gay_2,appraose_gay_3,appraose_gay_4,appraose_gay_5;
	private Button btn_call,btn_check,btn_appraise,btn_ok,btn_cancel;
	private AbAlertDialogFragment alert;
	/**
	 * The five appraose_N images of the open rating dialog, in order, so index i is star i+1;
	 * rebuilt each time the dialog opens.
	 */
	private ArrayList<ImageView> list;
	/**
	 * Chosen star count: 0 means none chosen yet, otherwise 1 to 5.
	 */
	private int appraise_num = 0;
	private String TAG = OrderMarchInfoActivity.class.getSimpleName();
	/**
	 * Replaced by a new instance for each image shown in update.
	 */
	private AbImageDownloader imageDownloader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_march_order_detail);
		ViewTools.setTitleBar(this.getTitleBar(),"进行中的订单");
		init();
	}

	@Override
	public void init() {
		//订单状态为4-确认收货时显示
		btn_appraise = (Button)this.findViewById(R.id.btn_appraise);
		// Hidden until update sees status 4 or a rating is sent successfully.
		btn_appraise.setOnClickListener(this);
		btn_appraise.setVisibility(Button.GONE);
		//配送员信息
		delivery_realname = (TextView)this.findViewById(R.id.delivery_realname);
		delivery_level = (TextView)this.findViewById(R.id.delivery_level);
		delivery_mobile = (TextView)this.findViewById(R.id.delivery_mobile);
		btn_call = (Button)this.findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		btn_check = (Button)this.findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		// This screen's buttons are bound before the base init runs.
		super.init();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_appraise:
				// A fresh dialog view is built on each click, so every star and button below is
				// looked up and wired again, and the count starts over at 0.
				View view = AlertDialogs.getAppraiseView(mInflater);
				appraise_num = 0;
				alert = AbDialogUtil.showAlertDialog(view);
				
				btn_ok = (Button)view.findViewById(R.id.btn_ok);
				btn_ok.setOnClickListener(this);
				btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(this);
				
				// Filled in order 1 to 5 because showAppraise and hideAppraise index it by star
				// position.
				list = new ArrayList<ImageView>();
				
				appraose_1 = (ImageView)view.findViewById(R.id.appraose_1);
				list.add(appraose_1);
				appraose_1.setOnClickListener(this);
				appraose_2 = (ImageView)view.findViewById(R.id.appraose_2);
				list.add(appraose_2);
				appraose_2.setOnClickListener(this);
				appraose_3 = (ImageView)view.findViewById(R.id.appraose_3);
				list.add(appraose_3);
				appraose_3.setOnClickListener(this);
				appraose_4 = (ImageView)view.findViewById(R.id.appraose_4);
				list.add(appraose_4);
				appraose_4.setOnClickListener(this);
				appraose_5 = (ImageView)view.findViewById(R.id.appraose_5);
				list.add(appraose_5);
				appraose_5.setOnClickListener(this);
				
				appraose_text = (TextView)view.findViewById(R.id.appraose_text);
				
				// The appraose_gay_N images are not in the list; clicking one sets the count and
				// turns list images on up to that star.
				appraose_gay_1 = (ImageView)view.findViewById(R.id.appraose_gay_1);
				appraose_gay_1.setOnClickListener(this);
				appraose_gay_2 = (ImageView)view.findViewById(R.id.appraose_gay_2);
				appraose_gay_2.setOnClickListener(this);
				appraose_gay_3 = (ImageView)view.findViewById(R.id.appraose_gay_3);
				appraose_gay_3.setOnClickListener(this);
				appraose_gay_4 = (ImageView)view.findViewById(R.id.appraose_gay_4);
				appraose_gay_4.setOnClickListener(this);
				appraose_gay_5 = (ImageView)view.findViewById(R.id.appraose_gay_5);
				appraose_gay_5.setOnClickListener(this);
				
				break;
			case R.id.btn_ok:
				// With no star chosen, OK does nothing and the dialog stays open.
				if(appraise_num > 0){
					sendAppraise();
				}
				break;
			case R.id.btn_cancel:
				alert.dismiss();
				break;
				
			case R.id.btn_check:
				Intent intent = new Intent(mActivity, MapAvtivity.class);
				Bundle mBundle=new Bundle();
				AreaBean aBean = new AreaBean();
				// A courier and both coordinates must be present before the map is opened; if any is
				// missing, the same toast is shown.
				if(delivery != null && delivery.getLongitude() != null){
					aBean.set_long(delivery.getLongitude());	
					if(delivery.getLatitude() != null){
						aBean.set_lat(delivery.getLatitude());	
						mBundle.putSerializable("info", aBean);
						intent.putExtras(mBundle);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "快递员位置获取失败", Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(mContext, "快递员位置获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			
			case R.id.btn_call:
				if(delivery != null && delivery.getMobile() != null){
					 // ACTION_CALL places the call at once rather than opening the dialer with the
					 // number filled in.
					 Intent dialIntent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + delivery.getMobile()));
					 startActivity(dialIntent);
				}else{
					Toast.makeText(mContext, "未找到快递员电话", Toast.LENGTH_SHORT).show();
				}
				
				break;
			
			//点击星星
			case R.id.appraose_gay_1:
				appraise_num = 1;
				showAppraise(appraise_num);
				break;
				
			case R.id.appraose_gay_2:
				appraise_num = 2;
				showAppraise(appraise_num);
				break;
				
			case R.id.appraose_gay_3:
				appraise_num = 3;
				showAppraise(appraise_num);
				break;
				
			case R.id.appraose_gay_4:
				appraise_num = 4;
				showAppraise(appraise_num);
				break;
				
			case R.id.appraose_gay_5:
				appraise_num = 5;
				showAppraise(appraise_num);
				break;
				
			//不点击星星
			case R.id.appraose_1:
				appraise_num = 1;
				hideAppraise(appraise_num);
				break;
			case R.id.appraose_2:
				appraise_num = 2;
				hideAppraise(appraise_num);
				break;	
			case R.id.appraose_3:
				appraise_num = 3;
				hideAppraise(appraise_num);
				break;
			case R.id.appraose_4:
				appraise_num = 4;
				hideAppraise(appraise_num);
				break;
			case R.id.appraose_5:
				appraise_num = 5;
				hideAppraise(appraise_num);
				break;
			case R.id.btn_play_voice:
				// The voice remark is played only when the goods carry one.
				if(good.getVoice_remark() != null){
					AbMediaPlayer.play(good.getVoice_remark());
				}
				
				break;
		}
		
	}
	
	/**
	 * Hides the list images after the first value; a value of 5 hides nothing.
	 */
	private void hideAppraise(int value){
		for(int i=value;i < 5;i++){
			list.get(i).setVisibility(ImageView.INVISIBLE);
		}
	}
	
	/**
	 * Makes the first value list images visible and leaves the rest as they are.
	 */
	private void showAppraise(int value){
		for(int i = 0; i < value; i++){
			list.get(i).setVisibility(ImageView.VISIBLE);
		}
	}
	
	/**
	 * Posts the star count, the dialog's comment text and the order id for the current user.
	 */
	private void sendAppraise(){
		AbRequestParams params = new AbRequestParams();
		params.put("user_id",Config.getUid());
		params.put("vote_star", String.valueOf(appraise_num));
		params.put("vote_comment", appraose_text.getText().toString());
		params.put("order_id", infoBean.getOrder_id());
		MyHttpUtil.getInstance(this);
		String url = Config.host + Config.port + Config.USER_EVALUATE;
		MyHttpUtil.postHttp(url, params, this, new Door() {
			@Override
			public void exec(String jsonString) {
				BaseBean bean = JsonUtil.jsonToBean(jsonString, BaseBean.class);				
				// A positive c is an error code, shown with the message that Config's error table
				// holds for it; any other value counts as success.
				if(bean.getC() > 0){
					String message = "code="+bean.getC()+",message="+Config.getError_code().get(bean.getC());
					AbToastUtil.showToast(OrderMarchInfoActivity.this, message);
				}else{
					alert.dismiss();
					btn_appraise.setVisibility(Button.VISIBLE);
				}
			}
		});
	}
	
	@Override
	public void update(OrderInfoBean detailBean) {
		super.update(detailBean);
		// Status 4 is the state in which the rate button is offered; a status that is not a number
		// makes parseInt throw.
		if(Integer.parseInt(good.getStatus()) == 4){
			btn_appraise.setVisibility(Button.VISIBLE);
		}
		if(delivery != null){
			// Each label puts its value inside a font tag so the value shows in a lighter color
			// than the caption.
			String text = "姓名：<font color='#adbdc7'>"+delivery.getRealname()+"</font>";
			delivery_realname.setText(Html.fromHtml(text));
			text = "等级：<font color='#adbdc7'>"+delivery.getLevel()+"</font>";
			delivery_level.setText(Html.fromHtml(text));
			text = "电话：<font color='#adbdc7'>"+delivery.getMobile()+"</font>";
			delivery_mobile.setText(Html.fromHtml(text));
			if(delivery.getAvatar() != null){
				Log.i(TAG, delivery.getAvatar());
				// A new downloader is made for each image. Avatar images are sized 88×112, and the
				// goods image is sized 560×320.
				imageDownloader = new AbImageDownloader(mContext);
				imageDownloader.setWidth(88);
				imageDownloader.setHeight(112);
				imageDownloader.setLoadingImage(R.drawable.image_loading);
				imageDownloader.setErrorImage(R.drawable.image_error);
				imageDownloader.setNoImage(R.drawable.image_no);
				imageDownloader.setType(1);
				View loadingView = findViewById(R.id.avaterProgressBar);
				avaterIcon = (ImageView)findViewById(R.id.avaterIcon);
				imageDownloader.setLoadingView(loadingView);
			    imageDownloader.display(avaterIcon,delivery.getAvatar());
			}
		}
		// The goods image is loaded whether or not a courier is assigned.
		if(good.getImage_remark() != null){
			Log.i(TAG, good.getImage_remark());
			imageDownloader = new AbImageDownloader(mContext);
			imageDownloader.setWidth(560);
			imageDownloader.setHeight(320);
			imageDownloader.setLoadingImage(R.drawable.image_loading);
			imageDownloader.setErrorImage(R.drawable.image_error);
			imageDownloader.setNoImage(R.drawable.image_no);
			imageDownloader.setType(1);
			View loadingView = findViewById(R.id.progressBar);
			good_img = (ImageView)findViewById(R.id.good_img);
			imageDownloader.setLoadingView(loadingView);
		    imageDownloader.display(good_img,good.getImage_remark());
		}
	}
	
}
