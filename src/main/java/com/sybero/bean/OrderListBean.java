/*
 * Wraps one OrderListDateBean in the d field of a BaseBean subclass that is also Serializable.
 */
package com.sybero.bean;

import java.io.Serializable;

public class OrderListBean extends BaseBean implements Serializable {
	private OrderListDateBean d;

	public OrderListDateBean getD() {
		return d;
	}

	public void setD(OrderListDateBean d) {
		this.d = d;
	}

}
