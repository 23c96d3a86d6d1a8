// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Title bar: logo (the back button), title and a place for right-hand views. A tap on the logo finishes the
 * activity unless setLogoOnClickListener replaced that.
 */
public class AbTitleBar extends LinearLayout {

	private final ImageButton mLogoView;
	private final Button mTitleTextBtn;
	private final LinearLayout mRightLayout;

	public AbTitleBar(final Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		mLogoView = new ImageButton(context);
		mLogoView.setBackground(null);
		mLogoView.setVisibility(GONE);
		mLogoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		mTitleTextBtn = new Button(context);
		mTitleTextBtn.setBackground(null);
		mTitleTextBtn.setTextColor(Color.WHITE);
		mTitleTextBtn.setTextSize(20);
		mRightLayout = new LinearLayout(context);
		mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mLogoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTitleTextBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitleText(String text) {
		mTitleTextBtn.setText(text);
	}

	/** Shows the logo (back button) with this drawable. */
	public void setLogo(int drawable) {
		mLogoView.setImageResource(drawable);
		mLogoView.setVisibility(VISIBLE);
	}

	public void setTitleBarBackground(int res) {
		setBackgroundResource(res);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams lp = (LayoutParams) mTitleTextBtn.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		mTitleTextBtn.setLayoutParams(lp);
	}

	/** The button that shows the title. */
	public Button getTitleTextButton() {
		return mTitleTextBtn;
	}

	public void setLogoOnClickListener(OnClickListener l) {
		mLogoView.setOnClickListener(l);
	}

	public void addRightView(View view) {
		mRightLayout.addView(view);
	}

	public void clearRightView() {
		mRightLayout.removeAllViews();
	}
}
