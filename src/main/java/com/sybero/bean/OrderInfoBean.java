/*
 * Wraps one OrderInfoDetailBean in the d field of a BaseBean subclass.
 */
package com.sybero.bean;

public class OrderInfoBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private OrderInfoDetailBean d;

	public OrderInfoDetailBean getD() {
		return d;
	}

	public void setD(OrderInfoDetailBean d) {
		this.d = d;
	}

}
