/*
 * Shows every value the send flow gathered in the SendInfoBean from Config as a confirmation page,
 * and submits the order. onCreate binds the buttons and fixed views once, while init fills in the
 * text from the bean on each onResume. That way, returning from one of the four edit screens
 * opened by the modif buttons shows the changed data. Submit disables its button and posts all
 * fields plus the voice file to the order-creation URL. It re-enables the button on a server error
 * or a failed request, while success and cancel both end in a dialog whose confirm returns to the
 * main activity.
 */
package com.norlanex.activity.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.sybero.bean.BaseBean;
import com.sybero.bean.OtherPriceBean;
import com.sybero.bean.SendInfoBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.DoorFS;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.component.AbMediaPlayer;

import java.io.File;

/**
 * 发件流程第五步
 */
public class SenderInfoStep_5 extends AbActivity implements View.OnClickListener{
	
	//声明界面元素
	private ImageButton modif_step1;
	private ImageButton modif_step2;
	private ImageButton modif_step3;
	private ImageButton modif_step4;
	private ProgressBar comment_voice_progress_bar;
	private LinearLayout btn_play_voice;
	private Button btnCancel;
	private Button btn_submit;
	private TextView accept_time;
	private TextView pay_info;
	private LinearLayout layout_voice;
	private TextView comment_voice_time;
	/**
	 * Read from Config in onCreate rather than at construction; init and onClick both depend on
	 * it.
	 */
	private SendInfoBean infoBean;
	private TextView word_remark;
	private TextView other_price_txt;
	private TextView good_price;
	private TextView good_type;
	private TextView good_size;
	private TextView good_weight;
	private TextView addresser_address;
	private TextView addresser_phone;
	private TextView addresser_name;
	private TextView recipients_name;
	private TextView recipients_phone;
	private TextView recipients_address;
	
	//标签名
	private String TAG = "SenderInfoStep_5";
	
	private Context mContext;

	private OtherPriceBean other_price;
	private ActivityManager activityManager = ActivityManager.getInstance();

	/**
	 * Assigned only at submit time, when the bean holds a voice path.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.send_info_step_5);
		activityManager.pushActivity(this);
		mContext = this;
		//voice播放器
		AbMediaPlayer.getInstance(mContext);
		//设置标题
		ViewTools.setTitleBar(this.getTitleBar(), "确认订单信息");
		//获得全局变量
		infoBean = Config.getInfoBean();
		//修改第一步骤
		modif_step1 = (ImageButton) findViewById(R.id.modif_step1);
		modif_step1.setOnClickListener(this);
		//修改第二步骤
		modif_step2 = (ImageButton) findViewById(R.id.modif_step2);
		modif_step2.setOnClickListener(this);
		//修改第三步骤
		modif_step3 = (ImageButton) findViewById(R.id.modif_step3);
		modif_step3.setOnClickListener(this);
		//修改第四步骤
		modif_step4 = (ImageButton) findViewById(R.id.modif_step4);
		modif_step4.setOnClickListener(this);
		//播放语音点击按钮
		btn_play_voice = (LinearLayout) findViewById(R.id.btn_play_voice);
		btn_play_voice.setOnClickListener(this);
		//取消按钮
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		//提交按钮
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		//文字说明
		word_remark = (TextView) findViewById(R.id.word_remark);
		//语音播放进度条
		comment_voice_progress_bar = (ProgressBar) findViewById(R.id.comment_voice_progress_bar);
		// The progress bar starts hidden.
		comment_voice_progress_bar.setVisibility(View.GONE);
		//语音说明显示
		layout_voice = (LinearLayout) findViewById(R.id.layout_voice);
		//语音说明时间
		comment_voice_time = (TextView) findViewById(R.id.comment_voice_time);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		//其他费用
		other_price_txt = (TextView) findViewById(R.id.other_price_txt);
		other_price = infoBean.getOther_price();
		// A missing price object is replaced by an empty OtherPriceBean so getTxtAndValue can
		// still fill the extra-fee line.
		if(other_price == null) {
			other_price = new OtherPriceBean();
		}
		other_price_txt.setText(other_price.getTxtAndValue());
		//金额
		good_price = (TextView) findViewById(R.id.good_price);
		good_price.setText(infoBean.getGood_price());
		
		if (infoBean.getWord_remark() != null) {
			word_remark.setVisibility(View.VISIBLE);
			// Each value is wrapped in a font tag and passed through Html.fromHtml so it shows in
			// color #adbdc7 after its caption; the remark row is hidden when the remark is null.
			String msg="<font color='#adbdc7'>"+infoBean.getWord_remark()+"</font>";
			word_remark.setText(Html.fromHtml(msg));
		}else {
			word_remark.setVisibility(View.GONE);
		}
		if(infoBean.getFile() != null) {
			// fileTime is parsed as a float and cut to whole seconds, so "12.6" becomes the label
			// 12'' (each &apos; entity renders as an apostrophe); a time of 0 hides the voice row.
			if(Float.parseFloat(infoBean.getFileTime())>0) {
				int c = (int) Float.parseFloat(infoBean.getFileTime());
				String mm = c+"&apos;&apos;";
				comment_voice_time.setText(Html.fromHtml(mm));
				layout_voice.setVisibility(View.VISIBLE);
			} else {
				layout_voice.setVisibility(View.GONE);
			}
		}else {
			layout_voice.setVisibility(View.GONE);
		}
		
		good_type = (TextView) findViewById(R.id.good_type);
		// Goods type, size and weight are maps: the "value" entry is shown here, while submit
		// sends the "key" entry.
		String msg="类型：<font color='#adbdc7'>"+infoBean.getGoods_type().get("value")+"</font>";
		good_type.setText(Html.fromHtml(msg));

		good_size = (TextView) findViewById(R.id.good_size);
		msg="尺寸：<font color='#adbdc7'>"+infoBean.getGoods_size().get("value")+"</font>";
		good_size.setText(Html.fromHtml(msg));

		good_weight = (TextView) findViewById(R.id.good_weight);
		msg="重量：<font color='#adbdc7'>"+infoBean.getGoods_weight().get("value")+"</font>";
		good_weight.setText(Html.fromHtml(msg));
		
		addresser_address= (TextView) findViewById(R.id.addresser_address);
		msg="地址：<font color='#adbdc7'>"+infoBean.getAddresser_address()+"</font>";
		addresser_address.setText(Html.fromHtml(msg));
		addresser_phone= (TextView) findViewById(R.id.addresser_phone);
		msg="电话：<font color='#adbdc7'>"+infoBean.getAddresser_phone()+"</font>";
		addresser_phone.setText(Html.fromHtml(msg));
		addresser_name= (TextView) findViewById(R.id.addresser_name);
		msg="姓名：<font color='#adbdc7'>"+infoBean.getAddresser_name()+"</font>";
		addresser_name.setText(Html.fromHtml(msg));
		
		recipients_name= (TextView) findViewById(R.id.recipients_name);
		msg="姓名：<font color='#adbdc7'>"+infoBean.getRecipients_name()+"</font>";
		recipients_name.setText(Html.fromHtml(msg));
		recipients_phone= (TextView) findViewById(R.id.recipients_phone);
		msg="电话：<font color='#adbdc7'>"+infoBean.getRecipients_phone()+"</font>";
		recipients_phone.setText(Html.fromHtml(msg));
		recipients_address= (TextView) findViewById(R.id.recipients_address);
		msg="地址：<font color='#adbdc7'>"+infoBean.getRecipients_address()+"</font>";
		recipients_address.setText(Html.fromHtml(msg));
		
		accept_time = (TextView) findViewById(R.id.accept_time);
		msg="取货时间：<font color='#adbdc7'>"+infoBean.getAccept_time().get("value")+"</font>";
		accept_time.setText(Html.fromHtml(msg));
		pay_info = (TextView) findViewById(R.id.pay_info);
		// A pay_type of 0 (set when step four's pay_info button is checked) names the sender as
		// payer, and any other number names the recipient; a non-numeric value throws
		// NumberFormatException here.
		int pay_type_flag=Integer.parseInt(infoBean.getPay_type());
		if(pay_type_flag==0) {
			msg="付款信息：<font color='#adbdc7'>寄件人("+infoBean.getAddresser_name()+")</font>";
		}else{
			msg="付款信息：<font color='#adbdc7'>收件人("+infoBean.getRecipients_name()+")</font>";
		}
		pay_info.setText(Html.fromHtml(msg));
		
	}

	@Override
	protected void onResume() {
		// init runs before super.onResume on every resume, so edits made in earlier steps appear
		// when the user comes back.
		init();
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Releases the shared player whenever this screen finishes.
		AbMediaPlayer.destory();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_cancel:
			String msgs="确定取消此订单?";
			// The order is abandoned only when the dialog's confirm runs submit(), which pops the
			// stack back to the main activity.
			AlertDialogs.getSAlertDialog(super.mInflater,msgs,R.layout.alert_order_step_cancel,
					R.drawable.icon_cancel_84,new IAlertSInterface() {
				@Override
				public void submit() {
					//退到首页
					activityManager.popToMainActivity();
				}
			});
			break;
		case R.id.btn_play_voice:
			// Playback uses getFile, so nothing plays when no recording was kept.
			if(infoBean.getFile() != null) {
				//有备注，语音
				AbMediaPlayer.playLocal(infoBean.getFile());
			}
			break;
		case R.id.modif_step1:
			// Each modif button opens a step screen that edits the same bean; coming back here
			// reruns init through onResume.
			Intent intent1 = new Intent(this, SenderInfoStep_1.class);
			startActivity(intent1);
			break;
		case R.id.modif_step2:
			Intent intent = new Intent(this, SenderInfoStep_2.class);
			startActivity(intent);
			break;
		case R.id.modif_step3:
			Intent intent2 = new Intent(this, SenderInfoStep_3.class);
			startActivity(intent2);
			break;
		case R.id.modif_step4:
			Intent intent3 = new Intent(this, SenderInfoStep_4.class);
			startActivity(intent3);
			break;
		case R.id.btn_submit:
			
			// Disabled first so a second tap cannot post the order again while the request is
			// running; the error and failure callbacks turn it back on.
			btn_submit.setEnabled(false);
			//拼装参数
			AbRequestParams params = new AbRequestParams();
			//uid
			params.put("uid",infoBean.getUid());
			//物品类型
			params.put("good_type", infoBean.getGoods_type().get("key"));
			//物品尺寸
			params.put("good_size", infoBean.getGoods_size().get("key"));
			//物品重量
			params.put("good_weight", infoBean.getGoods_weight().get("key"));
			//物品价值
			params.put("good_value", infoBean.getGood_value());
			//快递时间
			params.put("indent_type", infoBean.getAccept_time().get("key"));
			//文字描述
			if(infoBean.getWord_remark() != null) {
				//有备注，文字
				params.put("word_remark", infoBean.getWord_remark());
			}
			//发件人经度
			params.put("addresser_long", infoBean.getAddresser_long());
			//发件人纬度
			params.put("addresser_lat", infoBean.getAddresser_lat());
			//发件人居住地
			params.put("addresser_area", infoBean.getAddresser_area());
			//发件人详细地址
			params.put("addresser_address", infoBean.getAddresser_address());
			//发件人电话
			params.put("addresser_phone", infoBean.getAddresser_phone());
			//发件人姓名
			params.put("addresser_name", infoBean.getAddresser_name());
			//收件人经度
			params.put("recipients_long", infoBean.getRecipients_long());
			//收件人纬度
			params.put("recipients_lat", infoBean.getRecipients_lat());
			//收件人居住地
			params.put("recipients_area", infoBean.getRecipients_area());
			//收件人详细地址
			params.put("recipients_address", infoBean.getRecipients_address());
			//收件人电话
			params.put("recipients_phone", infoBean.getRecipients_phone());
			//收件人姓名
			params.put("recipients_name", infoBean.getRecipients_name());
			//付款方式
			params.put("pay_type", infoBean.getPay_type());
			//语音
			if(infoBean.getPath() != null) {
				// The voice file is attached only when the bean holds a path and the file exists;
				// an exception while checking it is logged and the order is posted without the
				// file.
				Log.i(TAG,infoBean.getPath());
				try{
					file = new File(infoBean.getPath());
					if(file.exists()) {
						params.put("file", file);
					}
				}catch(Exception e) {
					Log.i(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
			MyHttpUtil.getInstance(this);
			// The URL is host, port and ORDER_CREATE joined, the same pattern step four uses for
			// GET_PRICE.
			final String url=Config.host+Config.port+Config.ORDER_CREATE;
			Log.i(TAG+"请求", params.toString());
			// DoorFS supplies exec for a server reply and onFailure for a failed request; both
			// non-success paths re-enable the submit button.
			MyHttpUtil.postHttp(url,params, this,new DoorFS() {
				@Override
				public void exec(String jsonString) {
					//json转换为对象
					BaseBean baseBean = JsonUtil.jsonToBean(jsonString, BaseBean.class);
					// A positive c is a server-side rejection; its text comes from
					// Config.getError_code(), and the re-enabled button lets the user change the
					// data and resubmit.
					if(baseBean.getC()>0) {
						String message="code="+baseBean.getC()+",message="+Config.getError_code().get(baseBean.getC());
						AbToastUtil.showToast(SenderInfoStep_5.this, message);
						btn_submit.setEnabled(true);
					}else {
						String msg="订单提交成功，\n请到我的订单中查看";
						// After success the button stays disabled; the dialog's confirm pops back
						// to the main activity, which ends the flow.
						AlertDialogs.getSAlertDialog(SenderInfoStep_5.super.mInflater,msg,R.layout.alert_order_step_success,
								R.drawable.icon_success,new IAlertSInterface() {
							@Override
							public void submit() {
								//退到首页
								activityManager.popToMainActivity();
							}
						});
					}
				}
				@Override
				public void onFailure() {
					btn_submit.setEnabled(true);
				}
			});
			break;
		}
	}
	
}
