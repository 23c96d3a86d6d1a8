/*
 * Holds the entries of an address list reply; getList returns that list itself.
 */
package com.sybero.bean;

import java.util.List;

/**
 * 地址列表数据
 * @name AdressListDataBean
 */
public class AdressListDataBean {

	private List<AdressItemBean> list;

	public List<AdressItemBean> getList() {
		return list;
	}

}
