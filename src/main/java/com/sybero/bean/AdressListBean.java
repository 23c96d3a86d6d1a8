/*
 * Wraps a single AdressListDataBean in the d field of a BaseBean subclass.
 */
package com.sybero.bean;

/**
 * 默认地址根结构
 * @name AdressListBean
 */
public class AdressListBean extends BaseBean{
	
	private AdressListDataBean d;

	public AdressListDataBean getD() {
		return d;
	}

	public void setD(AdressListDataBean d) {
		this.d = d;
	}
	
}
