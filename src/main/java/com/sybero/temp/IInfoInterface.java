/*
 * Three-step contract: fetch by an id string, update from an OrderInfoBean, and init.
 */
package com.sybero.temp;

import com.sybero.bean.OrderInfoBean;

public interface IInfoInterface {
	public void getData(String id);
	public void update(OrderInfoBean infoBean);
	public void init();
}
