/*
 * Holds configuration tables as code-to-text maps, plus a few scalar settings, each with a plain
 * getter and setter. The LinkedHashMap tables keep their entries in insertion order, while the
 * HashMap tables give lookup with no ordering. No method copies, merges or validates the maps.
 */
package com.sybero.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ConfigDataBean {
	
	/**
	 * 错误码
	 */
	private HashMap<Integer,String> error_code;
	
	public HashMap<Integer, String> getError_code() {
		return error_code;
	}
	public void setError_code(HashMap<Integer, String> error_code) {
		this.error_code = error_code;
	}

	/**
	 * Because this is a LinkedHashMap, iterating good_type returns entries in the order they were
	 * put in.
	 */
	private LinkedHashMap<String, String> good_type;
	
	public LinkedHashMap<String, String> getGood_type() {
		return good_type;
	}

	public LinkedHashMap<String, String> getTime_list() {
		return time_list;
	}

	public void setTime_list(LinkedHashMap<String, String> time_list) {
		this.time_list = time_list;
	}

	public void setGood_type(LinkedHashMap<String, String> good_type) {
		this.good_type = good_type;
	}

	/**
	 * Declared after its accessors; Java lets methods use a field that is declared later in the
	 * class.
	 */
	private LinkedHashMap<String, String> time_list;

	// 版本号
    private String version_code = "1";

	/**
	 * Returns "1" until setVersion_code replaces it, while the other fields start as null.
	 */
	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
	
	// 重量
	private LinkedHashMap<String, String> good_weight;

	public LinkedHashMap<String, String> getGood_weight() {
		return good_weight;
	}

	public void setGood_weight(LinkedHashMap<String, String> good_weight) {
		this.good_weight = good_weight;
	}
	
	// size
	private LinkedHashMap<String,String> good_size;

	public LinkedHashMap<String, String> getGood_size() {
		return good_size;
	}

	public void setGood_size(LinkedHashMap<String, String> good_size) {
		this.good_size = good_size;
	}
	
	// 平台电话
	private String customer_phone;

	public String getCustomer_phone() {
		return customer_phone;
	}

	public void setCustomer_phone(String customer_phone) {
		this.customer_phone = customer_phone;
	}
	
	// 订单状态
	private HashMap<String, String> order_status;

	public HashMap<String, String> getOrder_status() {
		return order_status;
	}

	public void setOrder_status(HashMap<String, String> order_status) {
		this.order_status = order_status;
	}

}
