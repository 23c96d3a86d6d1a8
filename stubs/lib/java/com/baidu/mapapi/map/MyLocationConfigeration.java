// Stand-in for the Baidu map SDK (plain stand-in): how the "my location" point is shown (nothing is shown here).
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
	public MyLocationConfigeration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
