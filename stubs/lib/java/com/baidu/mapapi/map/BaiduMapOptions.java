// Stand-in for the Baidu map SDK (plain stand-in): map options, declared by SupportFragment and not used.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
