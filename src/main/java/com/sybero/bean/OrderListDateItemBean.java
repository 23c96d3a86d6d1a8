/*
 * Holds one order row as strings and PersonBean parts, with plain getters and setters and one
 * derived getter. getCreate_time_txt reads create_time as Unix seconds, turns it into yyyy-MM-dd
 * HH:mm:ss text, and stores that text in create_time_txt, which has no setter.
 */
package com.sybero.bean;

import com.ab.util.AbDateUtil;

import java.io.Serializable;
import java.util.Date;

public class OrderListDateItemBean implements Serializable {
	private String order_id = null;
	private String order_code = null;
	private String total_price = null;
	private String distance = null;

	/**
	 * The field name image_rewark is used as it stands by its getter and setter.
	 */
	private String image_rewark = null;
	private String voice_remark = null;
	private String addresser_id = null;
	private String recipients_id = null;
	private String expressage = null;
	private String pay_type = null;
	/**
	 * other_cost is a plain string here, unlike the structured OtherPriceBean used by the detail
	 * and send beans.
	 */
	private String other_cost = null;
	private String status = null;
	private String user_id = null;
	private String create_time = null;
	private String create_time_txt = null;
	/**
	 * good_size_type and good_weight_type have no explicit initializer, but like the others they
	 * start as null.
	 */
	private String good_size_type;
	private String good_weight_type;
	
	/**
	 * addresser, recipients and delivery are separate PersonBean references. The *_id strings
	 * beside them are stored independently, and nothing keeps the two in step.
	 */
	private PersonBean addresser = null;
	private PersonBean recipients = null;
	private PersonBean delivery;
	/**
	 * pickup_time and postTime are separate fields, and setting one does not touch the other.
	 */
	private String pickup_time = null;
	
	/**
	 * Starts as "00:00" rather than null, so getPostTime returns that text until setPostTime is
	 * called.
	 */
	private String postTime = "00:00";

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImage_rewark() {
		return image_rewark;
	}

	public void setImage_rewark(String image_rewark) {
		this.image_rewark = image_rewark;
	}

	public String getVoice_remark() {
		return voice_remark;
	}

	public void setVoice_remark(String voice_remark) {
		this.voice_remark = voice_remark;
	}

	public String getAddresser_id() {
		return addresser_id;
	}

	public void setAddresser_id(String addresser_id) {
		this.addresser_id = addresser_id;
	}

	public String getRecipients_id() {
		return recipients_id;
	}

	public void setRecipients_id(String recipients_id) {
		this.recipients_id = recipients_id;
	}

	public String getExpressage() {
		return expressage;
	}

	public void setExpressage(String expressage) {
		this.expressage = expressage;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getOther_cost() {
		return other_cost;
	}

	public void setOther_cost(String other_cost) {
		this.other_cost = other_cost;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public PersonBean getAddresser() {
		return addresser;
	}

	public void setAddresser(PersonBean addresser) {
		this.addresser = addresser;
	}

	public PersonBean getRecipients() {
		return recipients;
	}

	public void setRecipients(PersonBean recipients) {
		this.recipients = recipients;
	}

	public PersonBean getDelivery() {
		return delivery;
	}

	public void setDelivery(PersonBean delivery) {
		this.delivery = delivery;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * Only stores the raw value; the formatted text is built later, when getCreate_time_txt runs.
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;

		
	}
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGood_size_type() {
		return good_size_type;
	}

	public void setGood_size_type(String good_size_type) {
		this.good_size_type = good_size_type;
	}

	public String getGood_weight_type() {
		return good_weight_type;
	}

	public void setGood_weight_type(String good_weight_type) {
		this.good_weight_type = good_weight_type;
	}

	public String getPickup_time() {
		return pickup_time;
	}

	public void setPickup_time(String pickup_time) {
		this.pickup_time = pickup_time;
	}

	/**
	 * Expects create_time to be a whole-number string of seconds; appending "000" scales it to
	 * milliseconds, so "1600000000" becomes 1600000000000. If create_time is null, the
	 * concatenation yields "null000" and Long.parseLong throws NumberFormatException. Each call
	 * recomputes and overwrites create_time_txt.
	 */
	public String getCreate_time_txt() {

		// 秒转毫秒
		long time = Long.parseLong(create_time+"000");
		Date date = new Date(time);
		create_time_txt = AbDateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
		return create_time_txt;
	}
	
}
