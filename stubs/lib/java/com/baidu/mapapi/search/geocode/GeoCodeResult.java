// Stand-in for the Baidu map search SDK (plain stand-in): a geocode result (no geocode is asked for here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
