// Stand-in for the Baidu location SDK (plain stand-in): there is no positioning here. A fix is delivered only
// when the system property "baidu.location" gives one, as "lat,lng" or "lat,lng,address".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** 给出定位结果的系统属性 */
	public static final String PROPERTY = "baidu.location";
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/** 有设置时，在主线程上把定位结果交给各监听器；否则什么也不做 */
	public void start() {
		started = true;
		String value = System.getProperty(PROPERTY);
		if (value == null || value.trim().isEmpty())
			return;
		String[] parts = value.split(",", 3);
		final BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		if (parts.length > 2)
			location.addr = parts[2].trim();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}

	/** 停止定位：尚未交出的结果不再交出 */
	public void stop() {
		started = false;
	}
}
