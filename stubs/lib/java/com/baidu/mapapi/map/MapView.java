// Stand-in for the Baidu map SDK (plain stand-in): a plain view holding a BaiduMap. A tap reports to the map's
// click listener a point near the map's centre, moved by where the tap falls from the view's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	/** 每像素对应的度数 */
	private static final double DEGREES_PER_PIXEL = 0.00001;
	private final BaiduMap map = new BaiduMap();
	/** 点击处相对视图中心的偏移（像素） */
	private float dx, dy;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dx = event.getX() - getWidth() / 2f;
			dy = event.getY() - getHeight() / 2f;
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		LatLng centre = map.getMapStatus().target;
		LatLng point = new LatLng(centre.latitude - dy * DEGREES_PER_PIXEL, centre.longitude + dx * DEGREES_PER_PIXEL);
		dx = dy = 0;
		if (map.clickListener != null)
			map.clickListener.onMapClick(point);
		return true;
	}
}
