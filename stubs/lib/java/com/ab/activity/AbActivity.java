// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;

/**
 * Activity whose screen is a title bar above a content area. The title bar exists from onCreate, so it can be
 * set up before setAbContentView; a subclass that calls setContentView itself replaces both.
 */
public class AbActivity extends Activity {

	/** Inflater of this activity. */
	protected LayoutInflater mInflater;
	private AbTitleBar mAbTitleBar;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mAbTitleBar = new AbTitleBar(this);
		root.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout = new FrameLayout(this);
		root.addView(mContentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** Inflates the layout into the content area below the title bar. */
	public void setAbContentView(int layoutResId) {
		mContentLayout.removeAllViews();
		mInflater.inflate(layoutResId, mContentLayout);
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}
}
