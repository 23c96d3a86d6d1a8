package com.sybero.bean;

/**
 * 推送消息：被抢的订单
 * @name TixingBean
 */
public class TixingBean {

	private String id;

	public String getId() {
		return id;
	}

}
