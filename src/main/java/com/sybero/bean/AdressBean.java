/*
 * Carries address options as a BaseBean subclass whose d field maps String keys to
 * AdressDetailBean entries.
 */
package com.sybero.bean;

import java.util.HashMap;

/**
 * 地址选项
 * @name AdressBean
 */
public class AdressBean extends BaseBean {

	private static final long serialVersionUID = -5495663581463508561L;
	
	private HashMap<String,AdressDetailBean> d;

	public HashMap<String, AdressDetailBean> getD() {
		return d;
	}

	public void setD(HashMap<String, AdressDetailBean> d) {
		this.d = d;
	}
	
}
