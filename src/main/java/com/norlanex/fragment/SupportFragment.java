/*
 * Inflates a Baidu map screen and, through MyLocationListener, pushes each location fix into the
 * map's my-location layer, centring the map on the first fix. onCreateView initialises the Baidu
 * SDK with the application context before inflating the layout. initMyLocation builds a
 * LocationClient with GPS on and bd09ll coordinates and registers the listener. center2myLoc
 * re-centres the map on the coordinates the listener last stored. The lifecycle overrides only
 * call super.
 */
package com.norlanex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.norlanex.R;

/**
 * 道路建设服务类
 */
public class SupportFragment extends Fragment {
	// 定位相关
	private Activity mActivity;	
	
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private ImageButton btn_location;
	/** 当前位置 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	/** 当前精度 */
	private float mCurrentAccracy;
	/**
	 * Read as the marker direction on each fix; no code in this class assigns it, so it stays at
	 * its default of 0.
	 */
	private int mXDirection;
	
	// UI相关
	private MyLocationConfigeration.LocationMode mCurrentMode = MyLocationConfigeration.LocationMode.NORMAL;

	// 地图相关
	private BaiduMapOptions bo;
	private MapStatus ms;
	private SupportMapFragment mMapView;
	
	private BaiduMap mBaiduMap;
	private TextView out_text;
		
	// 是否首次定位
	private volatile boolean isFristLocation = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		mActivity = this.getActivity();
		// Runs before the inflate so that map views in the layout find the SDK already
		// initialised.
		SDKInitializer.initialize(mActivity.getApplicationContext());
		View view = inflater.inflate(R.layout.activity_construction, null);
		return view;
	}
	
	/**
	 * 
	 * 初始化locationClient，设置监听器，设置LocationClientOption
	 * 
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(mActivity);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests Baidu's bd09ll coordinates so that fixes line up with the Baidu map without
		// conversion.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * 切换中心点到当前位置
	 */
	private void center2myLoc() {
		// Uses the last coordinates stored by the listener, which stay 0.0 until a fix arrives.
		LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The fix's radius becomes the accuracy circle, and the same radius is kept in
			// mCurrentAccracy below.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);// 设置定位数据
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			// Rebuilt on every fix with the current mode; true turns on the direction display, and
			// the null icon leaves the default marker.
			MyLocationConfigeration config = new MyLocationConfigeration(
					mCurrentMode, true, null);
			mBaiduMap.setMyLocationConfigeration(config);
			
			// 第一次定位时，将地图位置移动到当前位置
			if (isFristLocation) {				
				// Cleared before animating, so a second fix arriving in the meantime does not
				// re-centre the map.
				isFristLocation = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);				
				// The address text is set only when the fix carries an address, and only on the
				// first fix.
				if (location.hasAddr()) {
					Log.i(getTag(), location.getAddrStr());
					out_text.setText(location.getAddrStr());
				}
			}

		}
	}
}
