/*
 * Test screen that styles the title bar, shows the send-info layout, and opens an alert dialog
 * with a fixed message when the cancel button is pressed.
 */
package com.norlanex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.sybero.utils.AlertDialogs;
import com.norlanex.R;

public class TestActivity extends AbActivity implements OnClickListener {

	private Context mActivity;
	private Button btnCancel;
	private AbTitleBar mAbTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("确认订单信息");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setPadding(26, 0, 0, 0);
		mAbTitleBar.setTitleTextMargin(20,0, 0, 0);
		// Title bar styling is done before setAbContentView, which fills the content area below
		// it.
		mAbTitleBar.setGravity(Gravity.CENTER_HORIZONTAL);
		mActivity = this;
		
		setAbContentView(R.layout.send_info_step_5);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
	}
	/**
	 * Any click on a view using this listener shows the same dialog; only btn_cancel is
	 * registered.
	 */
	@Override
	public void onClick(View v) {
		String msgString = "新的密码已通过短信形式\n发送到手机，请注意查收";

		// Passes the inflater, the message, the dialog layout and the icon; the returned value is
		// not kept.
		AlertDialogs.getSAlertDialog(mInflater, msgString, R.layout.alert_find_pwd, R.drawable.icon_message);
		}
	
}
