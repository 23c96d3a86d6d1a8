/*
 * Requests one position fix from the Baidu location SDK, in bd09ll coordinates with GPS enabled,
 * and stores it in the public latitude and longitude fields. The constructor starts the client
 * immediately, and the fields stay null until the listener receives a non-null location.
 */
package com.sybero.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocation {
	/**
	 * These stay null until the first fix arrives, so readers must check them before use.
	 */
	public Double latitude = null;
	public Double longitude = null;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	private MyLocation(Context context) {
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Each call creates a new client and starts a new request.
	 */
	public static MyLocation initial(Context context) {
		return new MyLocation(context);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// One fix is asked for (scan span 0), so positioning stops once it arrives.
			mLocClient.stop();
			if (location == null)
				return;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			System.out.println(latitude + "|" + longitude);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
