// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.view.sliding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs over framework Fragments (the activity's getFragmentManager()). All fragments are added once into
 * one container and shown or hidden on a tab click, so all stay loaded. The first tab is selected at start.
 */
public class AbTabView extends LinearLayout {

	/** Container of the pages (all fragments live in it, only the selected one is shown). */
	public static class Pager extends FrameLayout {
		public Pager(Context context) {
			super(context);
		}

		/** Every page stays loaded here, so there is no limit to set. */
		public void setOffscreenPageLimit(int limit) {
		}
	}

	private final LinearLayout mTabLayout;
	private final Pager mViewPager;
	private final List<TextView> mTabs = new ArrayList<TextView>();
	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	private int mTextColor = Color.BLACK, mSelectColor = Color.BLACK, mTabBackground, mSelected;
	private int[] mPadding = {0, 0, 0, 0};

	protected AbTabView(Context context, AttributeSet attrs, boolean tabsAtBottom) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		mViewPager = new Pager(context);
		mViewPager.setId(View.generateViewId());
		LayoutParams pagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		LayoutParams tabsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (tabsAtBottom) {
			addView(mViewPager, pagerLp);
			addView(mTabLayout, tabsLp);
		} else {
			addView(mTabLayout, tabsLp);
			addView(mViewPager, pagerLp);
		}
	}

	public Pager getViewPager() {
		return mViewPager;
	}

	public void setTabTextColor(int color) {
		mTextColor = color;
		refresh();
	}

	public void setTabSelectColor(int color) {
		mSelectColor = color;
		refresh();
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		mPadding = new int[] {left, top, right, bottom};
		refresh();
	}

	public void setTabBackgroundResource(int res) {
		mTabBackground = res;
		refresh();
	}

	public void setTabLayoutBackgroundResource(int res) {
		mTabLayout.setBackgroundResource(res);
	}

	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		addItemViews(tabTexts, fragments, null);
	}

	/** Adds one tab per text (with the drawable on top when given) and its fragment. */
	public void addItemViews(List<String> tabTexts, List<Fragment> fragments, List<Drawable> drawables) {
		FragmentTransaction ft = fragmentManager().beginTransaction();
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = mTabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			if (drawables != null) {
				tab.setCompoundDrawablesWithIntrinsicBounds(null, drawables.get(i), null, null);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
			mFragments.add(fragments.get(i));
			ft.add(mViewPager.getId(), fragments.get(i));
			if (index != mSelected) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commitAllowingStateLoss();
		refresh();
	}

	private void select(int index) {
		if (index == mSelected) {
			return;
		}
		fragmentManager().beginTransaction().hide(mFragments.get(mSelected)).show(mFragments.get(index))
				.commitAllowingStateLoss();
		mSelected = index;
		refresh();
	}

	private FragmentManager fragmentManager() {
		return ((Activity) getContext()).getFragmentManager();
	}

	private void refresh() {
		for (int i = 0; i < mTabs.size(); i++) {
			TextView tab = mTabs.get(i);
			if (mTabBackground != 0) {
				tab.setBackgroundResource(mTabBackground);
			}
			tab.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
			tab.setSelected(i == mSelected);
			tab.setTextColor(i == mSelected ? mSelectColor : mTextColor);
		}
	}
}
