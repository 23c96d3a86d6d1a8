/*
 * Builds and shows alert views with an image, a message and one or two buttons through
 * AbDialogUtil. Each builder inflates the given layout, calls init to set the image and text and
 * look up btn_ok, wires the buttons, then shows the view and returns it. The widget references
 * live in static fields, so they always point to the most recently built dialog. For that reason,
 * init must run before a builder touches btn_ok.
 */
package com.sybero.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.sybero.temp.IAlertSCInterface;
import com.sybero.temp.IAlertSInterface;
import com.norlanex.R;

public class AlertDialogs {
	private static Button btn_ok, btn_cancel;
	private static ImageView alert_image;
	private static TextView alert_text;
	private static String mDialogTag = "dialog";
	public static View getChoiceAlertView(Context context, String[] items , DialogInterface.OnClickListener listener){
		
		return null;
	}
	/**
	 * The layout must contain alert_image, alert_text, btn_ok and btn_cancel; the callback runs
	 * before the dialog is removed.
	 */
	public static View getSCAlertDialog(LayoutInflater mInflater, String msg, int dialog, int resource, final IAlertSCInterface event) {
		final View mView = mInflater.inflate(dialog, null);
		AlertDialogs.init(mView, msg, resource);
		// 提交
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//自定义的成交回调
				event.submit();

				AbDialogUtil.removeDialog(mView);
			}
		});
		// 取消
		btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				event.cancel();

				AbDialogUtil.removeDialog(mView);
			}
		});

		AbDialogUtil.showAlertDialog(mView);

		return mView;
	}

	public static View getSAlertDialog(LayoutInflater mInflater, String msg, int dialog, int resource, final IAlertSInterface event) {
		final View mView = mInflater.inflate(dialog, null);
		AlertDialogs.init(mView, msg, resource);
		// 成交
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//自定义的成交回调
				event.submit();

				AbDialogUtil.removeDialog(mView);
			}
		});

		AbDialogUtil.showAlertDialog(mView);

		return mView;
	}

	/**
	 * In this variant, OK only closes the dialog, and no callback is made.
	 */
	public static View getSAlertDialog(LayoutInflater mInflater, String msg, int dialog, int resource) {
		final View mView = mInflater.inflate(dialog, null);

		AlertDialogs.init(mView, msg, resource);

		// 成交
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(mView);
			}
		});

		AbDialogUtil.showAlertDialog(mView);

		return mView;
	}

	/**
	 * This overwrites the shared widget fields with views from mView; btn_cancel is left alone and
	 * is looked up only by the two-button builder.
	 */
	public static void init(View mView, String msg, int resource) {
		alert_image = (ImageView) mView.findViewById(R.id.alert_image);
		alert_image.setImageResource(resource);

		alert_text = (TextView) mView.findViewById(R.id.alert_text);
		alert_text.setText(msg);

		btn_ok = (Button) mView.findViewById(R.id.btn_ok);
	}

	/**
	 * This only inflates alert_appraise; it neither shows the view nor wires any button.
	 */
	public static View getAppraiseView(LayoutInflater lay) {
		View mView = lay.inflate(R.layout.alert_appraise, null);

		return mView;
	}
}
