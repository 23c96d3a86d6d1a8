/*
 * Shows a map that either marks a fixed address or lets the user pick a point and send it back.
 * The AreaBean passed as "info" decides the mode: type 0 only marks the bean's coordinates. Any
 * other type adds a title-bar button, starts device positioning and accepts map taps. Each
 * location fix, each tap and each successful reverse-geocode result updates addressString, _lat
 * and _long. The button reads those fields and broadcasts them on the action matching the type
 * before closing.
 */
package com.norlanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sybero.bean.AreaBean;
import com.sybero.bean.BroadcastBean;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

@SuppressLint("NewApi")
public class MapAvtivity extends AbActivity implements OnGetGeoCoderResultListener{
	private String TAG = MapAvtivity.class.getSimpleName();
	private MapView mapview; 
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener = new MyLocationListener();
	private BitmapDescriptor bitmap;
	private OverlayOptions option;
	private ReverseGeoCodeResult result;
	private GeoCoder mSearch = null;
	private AreaBean deliveryBean;
	private String addressString = null;
	private AbTitleBar mAbTitleBar;
	protected Bundle mBundle;
	/**
	 * Broadcast actions used when the bean's type is 1 (send), 2 (receive) or 3 (nearby);
	 * receivers elsewhere must register these exact strings.
	 */
	public static final String action_S = "jason.broadcast.action.S";
	public static final String action_R = "jason.broadcast.action.R";
	public static final String action_M = "jason.broadcast.action.M";
	/**
	 * Kept as float, so near a longitude of 116 degrees the step between values is about 0.0000076
	 * degrees.
	 */
	private float _lat,_long;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setAbContentView(R.layout.baidu_map);
		
		Intent intent = getIntent();
		// Requires intent extras holding a Serializable AreaBean under "info".
		deliveryBean = (AreaBean) intent.getExtras().getSerializable("info");
		mAbTitleBar = getTitleBar();
		ViewTools.setTitleBar(mAbTitleBar, "地图");
		mAbTitleBar.clearRightView();
		mapview = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mapview.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Type 0 only displays a stored point; no button, positioning or tap handling is set up.
		if(deliveryBean.getType() == 0){
			//地址地图
			//定义Marker坐标点
			BDLocation location = new BDLocation();
			// The bean holds coordinates as strings; a value that is not numeric makes
			// Float.parseFloat throw.
			location.setLatitude(Float.parseFloat(deliveryBean.get_lat()));
			location.setLongitude(Float.parseFloat(deliveryBean.get_long()));
			// Adds the marker and starts a reverse-geocode query, whose result later centres the
			// map on the point.
			showLocation(location);
			}
			else{
			View rightView = mInflater.inflate(R.layout.right, null); 
			mAbTitleBar.addRightView(rightView);
			Button rightBtn = (Button)rightView.findViewById(R.id.rightBtn);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				// Kept across clicks and set by the switch on each click, then filled and
				// broadcast below.
				Intent intent = null;
				@Override
				public void onClick(View arg0) {
					AreaBean areaBean = new AreaBean();
					// Types 1, 2 and 3 choose action_S, action_R and action_M.
					switch (deliveryBean.getType()) {
					case 1:
						//发件
						intent =  new Intent(action_S);
						break;
					case 2:
						//收件
						intent =  new Intent(action_R);
						break;
					case 3:
						//附近
						intent =  new Intent(action_M);
						break;

					default:
						break;
					}
				// addressString stays null until a location fix or a successful reverse geocode
				// arrives; in that case the screen closes without broadcasting.
				if(addressString == null){
					AbToastUtil.showToast(MapAvtivity.this, "抱歉，还未能找到结果");
					MapAvtivity.this.finish();
				}else{
					areaBean = new AreaBean();
					areaBean.setArea(addressString);
					// Float values become strings again, for example 39.9f gives "39.9".
					areaBean.set_lat(String.valueOf(_lat));
					areaBean.set_long(String.valueOf(_long));
					BroadcastBean broadcastBean = new BroadcastBean();
					// Type 0 on the broadcast bean marks it as carrying an address.
					broadcastBean.setType(0);
					broadcastBean.setAreaBean(areaBean);
					intent.putExtra("info", broadcastBean);
					MapAvtivity.this.sendBroadcast(intent);
					MapAvtivity.this.finish();
					}
				}
			});
				// 定位初始化	
				mLocationClient = new LocationClient(this); 
				// Registers the listener before start so the first fix is delivered to it.
				mLocationClient.registerLocationListener( mLocationListener );
				LocationClientOption locationClientOption = new LocationClientOption();
				locationClientOption.setOpenGps(true); // 打开gps
				// Address lookup is required so that location.getAddrStr() has a value when the
				// listener copies it into addressString.
				locationClientOption.setIsNeedAddress(true);
				locationClientOption.setCoorType("bd09ll"); // 设置坐标类型    
				mLocationClient.setLocOption(locationClientOption);
				// Each fix reported after this call goes to MyLocationListener, which updates the
				// fields and adds a marker.
				mLocationClient.start();
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					// Returning false leaves POI taps unhandled here.
					return false;
				}
				
				@Override
				public void onMapClick(LatLng arg0) {
					Log.i(TAG, arg0.longitude+":::"+arg0.latitude);
					// Clears earlier markers so only the tapped point is marked before its
					// reverse-geocode result adds its own marker.
					mBaiduMap.clear();
					//定义Marker坐标点
					bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dian);
					//准备Marker的option
					option = new MarkerOptions().position(arg0).icon(bitmap);
					//在地图上添加Marker，并显示
					mBaiduMap.addOverlay(option);
					
					// 反向地理编码，查询点击位置的地址
					ReverseGeoCodeOption reverseGeo = new ReverseGeoCodeOption().location(arg0);
					// The address arrives later in onGetReverseGeoCodeResult, which overwrites the
					// fields the button sends.
					mSearch.reverseGeoCode(reverseGeo);
				}
			});
		}
	}
	/**
	 * Marks the point and asks for its address; a null location only shows a toast.
	 */
	private void showLocation(BDLocation location){
		if(location == null)
			AbToastUtil.showToast(MapAvtivity.this, "抱歉，location坐标为NULL!");
		else{
		//定义当前所在地理坐标点
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		//定义Marker坐标点
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dian);
		//准备Marker的option
		option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		ReverseGeoCodeOption reverseGeo = new ReverseGeoCodeOption().location(point);
		 // Results come back through onGetReverseGeoCodeResult on this activity, registered in
		 // onCreate.
		 mSearch.reverseGeoCode(reverseGeo);
		}
	}
	@Override 
	public void onDestroy() { 
		// Positioning and the geocoder end with the screen, so no late result reaches it.
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
		// mSearch is created in onCreate in both modes, so it is destroyed without a null check;
		// mLocationClient exists only when the type is not 0.
		mSearch.destroy();
		mapview.onDestroy();
		super.onDestroy(); 
	} 
	@Override 
	public void onPause() { 
		// The map view is paused and resumed with the activity.
		mapview.onPause(); 
		super.onPause();
		} 
	@Override 
	public void onResume() { 
		mapview.onResume(); 
		super.onResume(); 
	}
	// 百度定位 LisTener
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {			
			if(location == null)
				AbToastUtil.showToast(MapAvtivity.this, "抱歉，未能获取到定位结果");
			else{
				addressString = location.getAddrStr();
					_long = (float)location.getLongitude();
					_lat = (float)location.getLatitude();
					AbToastUtil.showToast(MapAvtivity.this, location.getAddrStr());
					showLocation(location);
				}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The field keeps whatever arrived, including a null or failed result.
		this.result = result;
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			AbToastUtil.showToast(MapAvtivity.this, "抱歉，未能找到结果");
			return;
		}else{
			//定义Marker坐标点
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dian);
			//准备Marker的option
			option = new MarkerOptions().position(result.getLocation()).icon(bitmap);
			//在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
			// Moves the map so the resolved point is at the centre.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			AbToastUtil.showToast(MapAvtivity.this, result.getAddress());
			// These three fields are what the title-bar button sends in its broadcast.
			_long = (float)result.getLocation().longitude;
			_lat = (float)result.getLocation().latitude;
			addressString = result.getAddress();	
			}
		}
}
