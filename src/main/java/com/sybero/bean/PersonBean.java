/*
 * Person record with getters only, so its fields are filled reflectively or by deserialization.
 * Every field, coordinates included, is a string.
 */
package com.sybero.bean;

import java.io.Serializable;

/**
 * 寄件人、收件人或配送员
 * @name PersonBean
 */
public class PersonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String details;
	// 配送员
	private String realname;
	private String level;
	private String mobile;
	private String avatar;
	/**
	 * Longitude and latitude, kept unparsed.
	 */
	private String longitude;
	private String latitude;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getDetails() {
		return details;
	}

	public String getRealname() {
		return realname;
	}

	public String getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

}
