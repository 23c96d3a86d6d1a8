// Stand-in for the Baidu map SDK (plain stand-in): a point of interest on the map (none are shown here).
package com.baidu.mapapi.map;

public class MapPoi {
}
