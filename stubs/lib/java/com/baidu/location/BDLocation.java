// Stand-in for the Baidu location SDK (plain stand-in): a location fix.
package com.baidu.location;

import java.util.Locale;

public class BDLocation {
	private double latitude, longitude;
	/** 地址；未给出时由坐标生成 */
	String addr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 精度（米） */
	public float getRadius() {
		// Fixed 0 here; the Baidu SDK gives the fix's accuracy radius in metres.
		return 0f;
	}

	public boolean hasAddr() {
		return true;
	}

	public String getAddrStr() {
		return addr != null ? addr : String.format(Locale.US, "%.5f,%.5f 附近", latitude, longitude);
	}
}
