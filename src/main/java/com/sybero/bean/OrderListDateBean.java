/*
 * Wrapper for the order list payload; getList returns the stored list itself.
 */
package com.sybero.bean;

import java.util.ArrayList;

/**
 * 订单列表数据
 * @name OrderListDateBean
 */
public class OrderListDateBean {

	private ArrayList<OrderListDateItemBean> list;

	public ArrayList<OrderListDateItemBean> getList() {
		return list;
	}

}
