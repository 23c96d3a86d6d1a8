/*
 * Hosts the user's orders in three swipeable tabs, holding the waiting, in-progress and completed
 * order fragments in that order, with fixed tab colors, background and padding.
 */
package com.norlanex.activity.order;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingTabView;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.fragment.OrdersCompleteFragment;
import com.norlanex.fragment.OrdersMarchFragment;
import com.norlanex.fragment.OrdersWaitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单界面
 * 
 */
public class OrdersActivity extends AbActivity {
	private AbSlidingTabView mAbSlidingTabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		this.setAbContentView(R.layout.tab_top);
		ViewTools.setTitleBar(this.getTitleBar(),"我的订单");
		mAbSlidingTabView = (AbSlidingTabView)findViewById(R.id.mAbSlidingTabView);
		// A limit of 3 keeps the neighbors of any page alive, so none of the three fragments is
		// torn down when swiping.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);
		
		OrdersWaitFragment page1 = new OrdersWaitFragment();
		OrdersMarchFragment page2 = new OrdersMarchFragment();
		OrdersCompleteFragment page3 = new OrdersCompleteFragment();
		
		// Fragments and tab titles are paired by index, so both lists must keep the same order and
		// length.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);
		mFragments.add(page3);

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("等待中的订单");
		tabTexts.add("进行中的订单");
		tabTexts.add("完成的订单");
		mAbSlidingTabView.setTabTextColor(Color.rgb(173, 189, 199));
		mAbSlidingTabView.setTabSelectColor(Color.rgb(245, 157, 11));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.order_top_bg);
		mAbSlidingTabView.addItemViews(tabTexts, mFragments);
		mAbSlidingTabView.setTabPadding(20, 60, 20, 60);
		
	}
		

}
