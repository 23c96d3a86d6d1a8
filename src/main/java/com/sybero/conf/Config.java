/*
 * Holds the app's shared state in static fields: the SendInfoBean, the app version, customer
 * phone, user id and name, server host and port, request path constants, and lookup tables for
 * goods type, weight, size, pickup time, order status and error codes. Every getter returns the
 * stored object itself, and every setter replaces the reference. Callers therefore share, and can
 * change, the same maps and lists. The four LinkedHashMap tables keep insertion order, while
 * order_status and error_code are plain HashMaps with no defined iteration order.
 */
package com.sybero.conf;

import com.sybero.bean.SendInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Config {
	//取货送货的实体类
	private static SendInfoBean infoBean = new SendInfoBean();
	//版本
	private static String version = null;
	//主机
	public static  String host = "http://api.courier.example:";
	//端口号
	public static String port = "80";
	/**
	 * This is the only collection created up front; every other map and list stays null until its
	 * setter runs.
	 */
	public static HashMap<String, String> payInfoHashMap = new HashMap<String, String>();
	//用户id
	public static String uid = null;
	//客服电话
	private static String customer_phone;
	//普通用户昵称
	public static String name = null;
	/**
	 * These paths are relative to the server and each starts with a slash.
	 */
	public static String GET_VERSION = "/conn/get_version";
	public static String GET_VERSION_DATA = "/conn/get_version_data";
	public static String GET_VERIFY_CODE = "/conn/get_verify_code";
	public static String USER_LOGIN = "/user/login";
	public static String USER_CREATE = "/user/create";
	public static String GET_REGIST_VERIFY_CODE = "/user/getRegistVerifyCode";
	public static String GET_FORGET_VERIFY_CODE = "/user/getForgetVerifyCode";
	public static String UPDATE_PWD = "/user/updatePwd";
	public static String ADRESS_UPDATE = "/adress/update";
	public static String ADDRESS_LIST = "/address/list";
	public static String ADDRESS_INFO = "/address/info";
	public static String ADDRESS_DEL = "/address/del";
	public static String ADDRESS_ADD = "/address/add";
	public static String ORDER_CREATE = "/order/create";
	public static String ORDER_CANCEL = "/order/cancel";
	public static String GET_PRICE = "/indent/calculate_price";
	public static String USER_EVALUATE = "/user/vote";
	public static String USER_LIST = "/indent/user_list";
	public static String UPDATE_BAIDU_KEY = "/user/bindPushDevice";
	public static String GET_ORDER_DETAILS = "/user/getOrderInfo";
	//物品类型
	public static LinkedHashMap<String, String> good_type;

	/**
	 * Iteration follows the order in which entries were put into the map passed to setGood_type.
	 */
	public static LinkedHashMap<String, String> getGood_type() {
		return good_type;
	}

	public static void setGood_type(LinkedHashMap<String, String> good_type) {
		Config.good_type = good_type;
	}

	//物品重量
	public static LinkedHashMap<String, String> good_weight;

	public static LinkedHashMap<String, String> getGood_weight() {
		return good_weight;
	}

	public static void setGood_weight(LinkedHashMap<String, String> good_weight) {
		Config.good_weight = good_weight;
	}

	//取货时间
	public static LinkedHashMap<String, String> time_list;

	public static LinkedHashMap<String, String> getTime_list() {
		return time_list;
	}

	public static LinkedHashMap<String, String> getGood_size() {
		return good_size;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		Config.name = name;
	}

	/**
	 * 获取用户id
	 */
	public static String getUid() {
		return uid;
	}

	/**
	 * 设置唯一用户id
	 */
	public static void setUid(String uid) {
		Config.uid = uid;
	}

	public static void setTime_list(LinkedHashMap<String, String> time_list) {
		Config.time_list = time_list;
	}

	//尺寸
	public static LinkedHashMap<String, String> good_size;
	//订单状态
	public static HashMap<String, String> order_status;
	//错误码
	public static HashMap<Integer, String> error_code;

	public static HashMap<String, String> getOrder_status() {
		return order_status;
	}

	public static void setOrder_status(HashMap<String, String> order_status) {
		Config.order_status = order_status;
	}

	//物品类型列表
	public static ArrayList<HashMap<String, String>> good_type_list;

	/**
	 * These list fields are per-entry counterparts of the tables, with one HashMap for each entry;
	 * no code here keeps a list in step with its map.
	 */
	public static ArrayList<HashMap<String, String>> getGood_type_list() {
		return good_type_list;
	}

	public static void setGood_type_list(ArrayList<HashMap<String, String>> good_type_list) {
		Config.good_type_list = good_type_list;
	}

	public static ArrayList<HashMap<String, String>> getGood_size_list() {
		return good_size_list;
	}

	public static void setGood_size_list(ArrayList<HashMap<String, String>> good_size_list) {
		Config.good_size_list = good_size_list;
	}

	public static ArrayList<HashMap<String, String>> getGood_weight_list() {
		return good_weight_list;
	}

	public static void setGood_weight_list(ArrayList<HashMap<String, String>> good_weight_list) {
		Config.good_weight_list = good_weight_list;
	}

	public static ArrayList<HashMap<String, String>> getTime_list_list() {
		return time_list_list;
	}

	public static void setTime_list_list(ArrayList<HashMap<String, String>> time_list_list) {
		Config.time_list_list = time_list_list;
	}

	public static void setGood_size(LinkedHashMap<String, String> good_size) {
		Config.good_size = good_size;
	}

	//尺寸列表
	public static ArrayList<HashMap<String, String>> good_size_list;

	//重量列表
	public static ArrayList<HashMap<String, String>> good_weight_list;

	/**
	 * This holds pickup times as a list, paired with time_list in the same way as the other *_list
	 * fields.
	 */
	public static ArrayList<HashMap<String, String>> time_list_list;


	/**
	 * These codes are keyed by Integer, unlike the String-keyed tables above.
	 */
	public static HashMap<Integer, String> getError_code() {
		return error_code;
	}

	public static void setError_code(HashMap<Integer, String> error_code) {
		Config.error_code = error_code;
	}

	public static String getCustomer_phone() {
		return customer_phone;
	}

	public static void setCustomer_phone(String customer_phone) {
		Config.customer_phone = customer_phone;
	}

	/**
	 * The bean is created eagerly, so this returns non-null unless setInfoBean was given null.
	 */
	public static SendInfoBean getInfoBean() {
		return infoBean;
	}

	public static void setInfoBean(SendInfoBean infoBean) {
		Config.infoBean = infoBean;
	}

	/**
	 * This is null until setVersion runs; every MyHttpUtil.postHttp overload adds it as the
	 * "version" parameter.
	 */
	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		Config.version = version;
	}

}
