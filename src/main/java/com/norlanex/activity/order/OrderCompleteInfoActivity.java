/*
 * Completed-order screen that adds courier details, an avatar, a goods photo, a star rating and a
 * rating comment to the shared order screen. onCreate sets the layout and title, then calls init.
 * init binds this screen's views before handing over to the base init, which starts the detail
 * request. When the response arrives, the base update fills the common rows, and this update then
 * reads the good and delivery fields it set.
 */
package com.norlanex.activity.order;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.sybero.bean.OrderInfoBean;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.component.AbMediaPlayer;

import java.util.ArrayList;

/**
 * 完结的订单详情
 * 
 */
public class OrderCompleteInfoActivity extends BaseOrderActivity {
	private TextView delivery_realname;
	private TextView delivery_level;
	private TextView delivery_mobile;
	protected OrderInfoBean detailBean;
	protected String TAG=OrderCompleteInfoActivity.class.getSimpleName();
	private ImageView avaterIcon;
	private ImageView good_img;
	private TextView appraise_text;
	private ImageView appraise_1;
	private ImageView appraise_2;	
	private ImageView appraise_3;	
	private ImageView appraise_4;
	private ImageView appraise_5;
	/**
	 * Holds the five star views in order, so a rating of n reveals the first n.
	 */
	private ArrayList<ImageView> appraiseList;
	private AbImageDownloader imageDownloader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_complete_order_detail);
		ViewTools.setTitleBar(getTitleBar(), "完成的订单");
		init();		
		
	}
	
	@Override
	public void init() {
		appraise_text= (TextView) findViewById(R.id.appraise_text);
		delivery_realname= (TextView) findViewById(R.id.delivery_realname);
		delivery_level = (TextView) findViewById(R.id.delivery_level);
		delivery_mobile = (TextView) findViewById(R.id.delivery_mobile);
		appraiseList = new ArrayList<ImageView>();
		appraise_1 = (ImageView) findViewById(R.id.appraise_1);
		appraiseList.add(appraise_1);
		appraise_2 = (ImageView) findViewById(R.id.appraise_2);
		appraiseList.add(appraise_2);
		appraise_3 = (ImageView) findViewById(R.id.appraise_3);
		appraiseList.add(appraise_3);
		appraise_4 = (ImageView) findViewById(R.id.appraise_4);
		appraiseList.add(appraise_4);
		appraise_5 = (ImageView) findViewById(R.id.appraise_5);
		appraiseList.add(appraise_5);		
		// Called last because the base init ends by sending the request, and the star and courier
		// views must be bound before its update reaches them.
		super.init();
	}
	/**
	 * 更新界面信息
	 */
	public void update(OrderInfoBean detailBean) {		
		// Must run first, because it sets good and delivery, which the rest of this method reads.
		super.update(detailBean);	
		if (delivery != null) {
			String text;		
			text = "姓名："
					+ "<font color='#adbdc7'>" + delivery.getRealname() + "</font>";
			delivery_realname.setText(Html.fromHtml(text));
			text = "等级："
					+ "<font color='#adbdc7'>" + delivery.getLevel() + "</font>";
			delivery_level.setText(Html.fromHtml(text));
			text = "电话："
					+ "<font color='#adbdc7'>" + delivery.getMobile() + "</font>";
			delivery_mobile.setText(Html.fromHtml(text));
			
			if(!AbStrUtil.isEmpty(delivery.getAvatar())){
				Log.i(TAG,delivery.getAvatar());				
				// The avatar is loaded at 88 by 112 with loading, error and empty placeholders,
				// and the avaterProgressBar view is given as its loading view.
				imageDownloader = new AbImageDownloader(mContext);
				imageDownloader.setWidth(88);
				imageDownloader.setHeight(112);
				imageDownloader.setLoadingImage(R.drawable.image_loading);
				imageDownloader.setErrorImage(R.drawable.image_error);
				imageDownloader.setNoImage(R.drawable.image_no);
				imageDownloader.setType(1);
				View progressBar=this.findViewById(R.id.avaterProgressBar);
				avaterIcon =(ImageView) this.findViewById(R.id.avaterIcon);
				imageDownloader.setLoadingView(progressBar);				
				imageDownloader.display(avaterIcon, delivery.getAvatar());
			}
			
			
		}
		if(!AbStrUtil.isEmpty(good.getImage_remark())){			
			Log.i(TAG, good.getImage_remark());
			// A new downloader, sized 560 by 320 for the goods photo, replaces the avatar's one in
			// the field.
			imageDownloader = new AbImageDownloader(mContext);
			imageDownloader.setWidth(560);
			imageDownloader.setHeight(320);
			imageDownloader.setLoadingImage(R.drawable.image_loading);
			imageDownloader.setErrorImage(R.drawable.image_error);
			imageDownloader.setNoImage(R.drawable.image_no);
			imageDownloader.setType(1);
			View progressBar=this.findViewById(R.id.progressBar);
			good_img =(ImageView) this.findViewById(R.id.good_img);
			imageDownloader.setLoadingView(progressBar);		
			imageDownloader.display(good_img, good.getImage_remark());
			
		}
		//vote_star
		if(good.getVote_star()!=null){
			// vote_star must be a numeric string from 0 to 5, matching the five star views; for
			// example, 3 makes stars one to three visible.
			int count=Integer.parseInt(good.getVote_star());
			showAppraise(count);
		}
		//vote_comment
		if(good.getVote_comment()!=null){
			appraise_text.setText(good.getVote_comment());
		}
		
	}
	/**
	 * 显示评价
	 */
	private void showAppraise(int count){		
		// Only turns stars on; none are hidden here, so the rest keep their layout visibility.
		for(int i=0;i< count;i++){
			appraiseList.get(i).setVisibility(View.VISIBLE);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_voice:
			// Plays the voice remark address directly; the button responds only after the base
			// Handler enables it when the download reports 100.
			AbMediaPlayer.play(good.getVoice_remark());
			break;
		}
	}

	
}
