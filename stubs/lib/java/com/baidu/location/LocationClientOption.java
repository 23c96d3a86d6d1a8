// Stand-in for the Baidu location SDK (plain stand-in): the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}
}
