// Stand-in for the Baidu map SDK (plain stand-in): the map's state, here only its centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	/** 地图中心 */
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}
}
