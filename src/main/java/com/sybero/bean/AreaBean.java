/*
 * Serializable so it can travel as an Intent extra. Latitude and longitude stay strings, as in
 * AdressItemBean, so they pass through without number parsing.
 */
package com.sybero.bean;

import java.io.Serializable;

/**
 * 地图页面的类型和选定的位置
 * @name AreaBean
 */
public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 0 查看位置，1 发件人，2 收件人，3 修改地址
	private int type;
	private String area;
	private String _lat;
	private String _long;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String get_lat() {
		return _lat;
	}

	public void set_lat(String _lat) {
		this._lat = _lat;
	}

	public String get_long() {
		return _long;
	}

	public void set_long(String _long) {
		this._long = _long;
	}

}
