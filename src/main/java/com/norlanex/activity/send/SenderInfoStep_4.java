/*
 * Collects the fourth step of sending a parcel (a text or voice remark, a pickup time and who
 * pays) into the SendInfoBean taken from Config, then asks the server for a price and opens step
 * five. onCreate wires the buttons and fills the pickup-time spinner, and onClick copies the form
 * into the bean and calls getPrice. The callback in getPrice stores the quote before starting
 * SenderInfoStep_5. Holding the record button drives onTouch: a press starts RecordUtil and a
 * timer thread, and the release or the handler's max-time message stops it. The recording state
 * and elapsed time are fields shared by the touch listener, the timer thread and mRecordHandler.
 */
package com.norlanex.activity.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.sybero.bean.PriceBean;
import com.sybero.bean.SendInfoBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.temp.Door;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.RecordUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 发件流程第四步
 */
public class SenderInfoStep_4 extends AbActivity implements View.OnClickListener,View.OnTouchListener {
	
	private ImageButton btn_icon_input;
	private ImageButton btn_icon_voice;
	private LinearLayout layout_voice;
	private LinearLayout layout_input;
	private Button btn_next;
	private Button btn_voice_record;
	/**
	 * Read from Config when the activity is constructed; every value this screen collects is
	 * written here, and getPrice reads the coordinates and weight that earlier steps stored in it.
	 */
	private SendInfoBean infoBean = Config.getInfoBean();
	private AbActivity mActivity;
	//录音状态
	private static final int RECORD_NO = 0; //不在录音 
	private static final int RECORD_ING = 1; //正在录音
	private static final int RECORD_ED = 2; //完成录音
	//文件存储目录
	private static final  String PATH = "/sdcard/norlanex/Record/";
	//文件名
	private static final String Name = "norlanex";
	//录音提示图标
	private int mMAXVolume;
	//录音提示图标
	private int mMINVolume;
	//最短录音时间
	private static final int MIN_TIME = 2;
	//最长录音时间
	private static final int MAX_TIME = 60;
	// 录音状态
	private int mRecord_State = RECORD_NO;
	
	/**
	 * Set to PATH + Name + ".amr" when a take starts, so each new recording uses the same file
	 * path as the previous one.
	 */
	private String mRecordPath = null;

	// 录音文件长度
	private float mRecord_Time;

	// 录音音量
	private double mRecord_Volume;
	
	

	private TextView comment;
	
	private Spinner receive_time;
	private RadioButton pay_type;
	
	private String TAG = SenderInfoStep_4.class.getSimpleName();

	private ActivityManager activityManager = ActivityManager.getInstance();
	
	private RecordUtil mRecordUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.send_info_step_4);
		mActivity = this;
		activityManager.pushActivity(this);
		init();
		//设置标题
		ViewTools.setTitleBar(this.getTitleBar(), "我要发件");
		//下一步
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		//录音按钮
		btn_voice_record = (Button) findViewById(R.id.btn_voice_record);
		btn_voice_record.setOnTouchListener(this);
		//文字按钮
		btn_icon_input = (ImageButton) findViewById(R.id.btn_icon_input);
		btn_icon_input.setOnClickListener(this);
		//语音按钮
		btn_icon_voice = (ImageButton) findViewById(R.id.btn_icon_voice);
		btn_icon_voice.setOnClickListener(this);
		//语音布局
		layout_voice = (LinearLayout) findViewById(R.id.layout_voice);
		//文字布局
		layout_input =  (LinearLayout) findViewById(R.id.layout_input);
		
		//取货时间
		receive_time = (Spinner) findViewById(R.id.receive_time);
		// The spinner shows the values of Config.getTime_list(), but onClick maps the selected
		// position into Config.getTime_list_list(), so both collections must list the pickup times
		// in the same order.
		ArrayList<String> array = new ArrayList<String> (Config.getTime_list().values());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, array);
        receive_time.setAdapter(adapter);
        //文字描述
        comment = (TextView) findViewById(R.id.comment);
        //付款方式
        pay_type = (RadioButton) findViewById(R.id.pay_info);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_next:
			infoBean.setWord_remark(comment.getText().toString());
			infoBean.setAccept_time(Config.getTime_list_list().get(receive_time.getSelectedItemPosition()));
			// The chosen time entry's "key" doubles as the order's indent_type.
			infoBean.setIndent_type(infoBean.getAccept_time().get("key"));
			// A checked pay_info button stores "0", which step five shows as the sender paying;
			// unchecked stores "1", shown as the recipient paying.
			if(pay_type.isChecked()) {
				infoBean.setPay_type("0");
			}else {
				infoBean.setPay_type("1");
			}
			
			// The screen does not advance here; the move to step five happens only inside
			// getPrice's success callback.
			getPrice();
			break;
		case R.id.btn_icon_voice:
			layout_voice.setVisibility(View.VISIBLE);
			layout_input.setVisibility(View.GONE);
			break;
		case R.id.btn_icon_input:
			layout_voice.setVisibility(View.GONE);
			layout_input.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 获取金额后进入第五步
	 */
	private void getPrice() {
		//拼接请求参数
		AbRequestParams params = new AbRequestParams();
		params.put("uid", infoBean.getUid());//uid
		// Coordinates are sent as "lat,long", so a latitude of 31.2 and a longitude of 121.5 give
		// "31.2,121.5".
		String origin = infoBean.getAddresser_lat()+","+infoBean.getAddresser_long();
		params.put("origin", origin);
		String destination = infoBean.getRecipients_lat()+","+infoBean.getRecipients_long();
		params.put("destination", destination);
		// The weight map's "key" entry is sent, not its display value.
		params.put("good_weight", infoBean.getGoods_weight().get("key"));
		Log.i(TAG, params.toString());
		//请求路径
		MyHttpUtil.getInstance(mActivity);
		String url = Config.host+Config.port+Config.GET_PRICE;
		MyHttpUtil.postHttp(url, params ,mActivity,
			//回馈
			new Door() {
			@Override
			public void exec(String jsonString) {
				//json转换为对象
				PriceBean baseBean = JsonUtil.jsonToBean(jsonString, PriceBean.class);
				// A positive code c means the server rejected the request; the message text is
				// looked up by that code in Config.getError_code(), and the user stays on this
				// screen.
				if (baseBean.getC() > 0) {
					String message="code="+baseBean.getC()+",message="+Config.getError_code().get(baseBean.getC());
					AbToastUtil.showToast(SenderInfoStep_4.this, message);
				} else {
					//保存金额信息
					infoBean.setGood_price(baseBean.getD().getPrice().getTotal()+"");
					infoBean.setDistance(baseBean.getD().getDistance());
					infoBean.setOther_price(baseBean.getD().getPrice());
					String msg = infoBean.toString();
					Log.i(TAG, msg);
					//跳转到第五步
					Intent intent = new Intent(SenderInfoStep_4.this, SenderInfoStep_5.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		//将dp转化为px
		mMINVolume = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources()
						.getDisplayMetrics());
		// Converts 65 dp to pixels for the screen density, giving 130 px at density 2.0; the 4.5
		// dp minimum above gives 9 px there.
		mMAXVolume = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 65f, getResources()
						.getDisplayMetrics());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) { 
			case MotionEvent.ACTION_DOWN: //按下
				// The state is reset before the check, so every press starts a fresh take at the
				// same mRecordPath.
				mRecord_State = RECORD_NO; 
				if (mRecord_State != RECORD_ING) { 
					mRecord_State = RECORD_ING; 
					mRecordPath = PATH+Name+".amr";
					mRecordUtil = new RecordUtil(mRecordPath); 
					try {
						mRecordUtil.start(); 
					} catch (IOException e) {
						// On a failed start the state drops back to RECORD_NO, so the timer thread
						// below exits at once and the release skips the stop branch.
						mRecord_State = RECORD_NO;
						e.printStackTrace();
					}
					// After each 200 ms sleep the timer thread adds 0.2 s while the state is
					// RECORD_ING; after about 300 ticks it reaches MAX_TIME and sends message 0,
					// whose handler sets RECORD_ED and so ends the loop.
					new Thread(new Runnable() { 
					@Override
					public void run() { 
					mRecord_Time = 0; 
					while (mRecord_State == RECORD_ING) { 
					if (mRecord_Time >= MAX_TIME) {// 达到录音最长时间 
						mRecordHandler.sendEmptyMessage(0); 
						} else {
							try { 
								Thread.sleep(200); 
								mRecord_Time += 0.2; 
								if (mRecord_State == RECORD_ING) {
									//音量大小
									mRecord_Volume = mRecordUtil.getAmplitude(); 
									// The amplitude is left in mRecord_Volume; mRecordHandler only
									// acts on what 0, so this message reaches its default branch.
									mRecordHandler.sendEmptyMessage(1); 
									} 
								} catch (InterruptedException e) { 
									e.printStackTrace(); 
									} 
							} 
						} 
					} 
				}).start(); 
			}
			break; 
		case MotionEvent.ACTION_UP: //抬起
			// A recording still in progress is stopped here; a take already ended by the max-time
			// message is kept the same way (stopping it again does nothing).
			if (mRecord_State == RECORD_ING || mRecord_State == RECORD_ED && mRecord_Time >= MAX_TIME) {
				mRecord_State = RECORD_ED; 
				try { 
				mRecordUtil.stop(); 
				mRecord_Volume = 0; 
				} catch (IOException e) {
					e.printStackTrace(); 
				} 
				//录音时间过短
				if (mRecord_Time <= MIN_TIME) { 
					AbToastUtil.showToast(this, "录音时间过短");
					mRecord_State = RECORD_NO;
					mRecord_Time = 0;
				} else { 
					Log.i(TAG, mRecordPath+"::::::::"+mRecord_Time);
					// Path and file get the same value: step five plays the file, uploads from the
					// path, and shows fileTime cut to whole seconds.
					infoBean.setPath(mRecordPath);
					infoBean.setFile(mRecordPath);
					infoBean.setFileTime(String.valueOf(mRecord_Time));
					AbToastUtil.showToast(this, "录音完成");
				} 
			}
			break; 
		default: 
			break; 
		} 
		// Returning false leaves the event to the button's own handling after this listener runs.
		return false;
	}
	
	/**
	 * Created on the activity's thread, so the timer thread's max-time message stops the recorder
	 * there; the state check skips a second stop once a release or an earlier message has set
	 * RECORD_ED.
	 */
	Handler mRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			switch (msg.what) {
			case 0: //达到录音最长时间，停止录音
				if (mRecord_State == RECORD_ING) {
					mRecord_State = RECORD_ED;
					try {
						mRecordUtil.stop();
						mRecord_Volume = 0;
					} catch (IOException e) {
						e.printStackTrace();
						}
					}
				break;
			default: 
					break;
			}
		} 
	}; 
}
