/*
 * One address book entry, Serializable so it can travel in an Intent extra; the tests read it back
 * under "data". id and name have no setters, so they are filled only when the object is built
 * reflectively, as Gson does, or by deserialization.
 */
package com.sybero.bean;

import java.io.Serializable;

/**
 * 地址簿中的一条地址
 * @name AdressItemBean
 */
public class AdressItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	// 定位得到的区域
	private String area;
	// 详细地址
	private String details;
	/**
	 * Coordinates of the area, kept as the strings received.
	 */
	private String area_long;
	private String area_lat;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getArea_long() {
		return area_long;
	}

	public void setArea_long(String area_long) {
		this.area_long = area_long;
	}

	public String getArea_lat() {
		return area_lat;
	}

	public void setArea_lat(String area_lat) {
		this.area_lat = area_lat;
	}

}
