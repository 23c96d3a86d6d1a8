/*
 * Shows the app's main screen: three bottom tabs (home, service range, my account), each with its
 * label, icon and fragment. On creation it pushes itself onto the shared ActivityManager stack,
 * registers a receiver for the map SDK's key-check and network-error broadcasts, and starts the
 * push service. The receiver registered in onCreate is unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package com.norlanex.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbBottomTabView;
import com.baidu.android.pushservice.PushManager;
import com.sybero.manager.ActivityManager;
import com.sybero.push.Utils;
import com.norlanex.R;
import com.norlanex.fragment.HomeFragment;
import com.norlanex.fragment.MyAccountFragment;
import com.norlanex.fragment.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbActivity{
	private AbBottomTabView mBottomTabView;
    private List<Drawable> tabDrawables = null;
    private ActivityManager activityManager = ActivityManager.getInstance();
    private SDKReceiver mReceiver;
    /**
     * Only sees the two actions added to the filter in onCreate; it logs which one arrived and
     * takes no other action.
     */
    public class SDKReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String s=intent.getAction();
			String message1 = "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置";
			// Actions are compared by exact string, so they must match the strings added to the
			// IntentFilter character for character.
			if (s.equals("permission check error")) {
				Log.d(message1, "action: ");
			}else if (s.equals("network error")) {
				Log.d("网络出错", "action: ");
			}
		}
    	
    }
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setAbContentView(R.layout.tab_bottom);
    	activityManager.pushActivity(this);
    	// 注册地图 SDK 的 key 验证和网络出错广播
    	IntentFilter filter = new IntentFilter("permission check error");
    	filter.addAction("network error");
    	mReceiver = new SDKReceiver();
    	// Registered for this activity's lifetime; onDestroy unregisters this same instance, so
    	// replacing mReceiver between the two calls would leave the first one registered.
    	registerReceiver(mReceiver, filter);
    	// Fills the shared static log cache in Utils from the application context before the push
    	// service starts.
    	Utils.logStringCache = Utils.getLogText(getApplicationContext());
    	startPushService();
    	//隐藏标题栏
    	getTitleBar().setVisibility(View.GONE);
        
		mBottomTabView = (AbBottomTabView)this.findViewById(R.id.mBottomTabView);    	
    	HomeFragment mHomeFragment = new HomeFragment();
    	SupportFragment mSupportFragment = new SupportFragment();
    	MyAccountFragment mMyAccount = new MyAccountFragment();
		// The fragment, text and drawable lists are matched by position: index 0 is home, 1 is
		// service range, 2 is my account, so adding a tab means adding to all three at the same
		// index.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(mHomeFragment);
		mFragments.add(mSupportFragment);
		mFragments.add(mMyAccount);
		
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("首页");
		tabTexts.add("服务范围");
		tabTexts.add("我的我送");
		
		mBottomTabView.setTabTextColor(Color.BLACK);
		mBottomTabView.setTabPadding(30, 30, 30, 30);
		mBottomTabView.setTabSelectColor(Color.rgb(255,255,255));
		mBottomTabView.setTabBackgroundResource(R.drawable.tab_bg3);

		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.tablayout_bg2);
		
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(this.getResources().getDrawable(R.drawable.my_menu1));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.my_menu2));
		tabDrawables.add(this.getResources().getDrawable(R.drawable.my_menu3));
	
		// Builds the tab items from the three parallel lists in one call, after the colours and
		// backgrounds above are set.
		mBottomTabView.addItemViews(tabTexts, mFragments,tabDrawables);
		
		// Sets the padding again after the items exist, replacing the 30-pixel values with 2, 10,
		// 2, 2.
		mBottomTabView.setTabPadding(2, 10, 2, 2);
		
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(mReceiver);
    }

    private void startPushService(){
    	
    	// Starts push work with mode 0 and the key that Utils.getMetaValue returns for "api_key",
    	// using the application context rather than the activity.
    	PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(MainActivity.this, "api_key"));
    	
    	AbToastUtil.showToast(this, "启动百度云推送");
    }
}
