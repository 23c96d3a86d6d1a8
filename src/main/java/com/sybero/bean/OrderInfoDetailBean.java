/*
 * Holds one order's details as strings, plus nested PersonBean and OtherPriceBean parts, with
 * plain getters and setters. The *_txt getters build display text on each call. Time fields are
 * read as Unix seconds and formatted, and type or status codes are looked up in the tables Config
 * returns. Each derived getter writes its result into the matching *_txt field, which has no
 * setter, so after a getter runs that field holds the last value it computed.
 */
package com.sybero.bean;

import com.ab.util.AbDateUtil;
import com.sybero.conf.Config;

import java.io.Serializable;
import java.util.Date;

public class OrderInfoDetailBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form compatible when fields are added.
	 */
	private static final long serialVersionUID = -7952145169869859939L;

	private String order_id = null;
	private String order_code = null;
	private String distance = null;

	/**
	 * Prices, codes and flags are kept as strings, and nothing here parses or checks them.
	 */
	private String total_price = null;
	private String status = null;
	private String status_txt = null;
	private String word_remark = null;
	private String good_type = null;
	private String good_type_txt = null;
	private String good_size_type = null;
	private String good_size_type_txt = null;
	private String good_weight_type = null;
	private String good_weight_type_txt = null;
	private String pay_type = null;
	private String receipt_time = null;
	private String receipt_time_txt = null;
	private String delivery_time = null;
	private String delivery_time_txt = null;
	private String create_time = null;
	private String create_time_txt = null;
	private String voice_remark = null;
	private String image_remark = null;
	/**
	 * The sender, recipient and courier all use PersonBean and are null until set.
	 */
	private PersonBean sender_address_info = null;
	private PersonBean recipient_address_info = null;
	private PersonBean courier_info = null;
	/**
	 * Stored by reference as a whole object; its own fields carry the fee amounts.
	 */
	private OtherPriceBean cost_list = null;
	private String vote_star = null;
    private String vote_comment = null;
    private String is_vote = null;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getWord_remark() {
		return word_remark;
	}

	public void setWord_remark(String word_remark) {
		this.word_remark = word_remark;
	}

	public String getGood_type() {
		return good_type;
	}

	public void setGood_type(String good_type) {
		this.good_type = good_type;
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

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getReceipt_time() {
		return receipt_time;
	}

	public void setReceipt_time(String receipt_time) {
		this.receipt_time = receipt_time;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public String getVoice_remark() {
		return voice_remark;
	}

	public void setVoice_remark(String voice_remark) {
		this.voice_remark = voice_remark;
	}

	public String getImage_remark() {
		return image_remark;
	}

	public void setImage_remark(String image_remark) {
		this.image_remark = image_remark;
	}

	public PersonBean getSender_address_info() {
		return sender_address_info;
	}

	public void setSender_address_info(PersonBean sender_address_info) {
		this.sender_address_info = sender_address_info;
	}

	public PersonBean getRecipient_address_info() {
		return recipient_address_info;
	}

	public void setRecipient_address_info(PersonBean recipient_address_info) {
		this.recipient_address_info = recipient_address_info;
	}

	public PersonBean getCourier_info() {
		return courier_info;
	}

	public void setCourier_info(PersonBean courier_info) {
		this.courier_info = courier_info;
	}

	public OtherPriceBean getCost_list() {
		return cost_list;
	}

	public void setCost_list(OtherPriceBean cost_list) {
		this.cost_list = cost_list;
	}

	/**
	 * Appends "000" to the seconds string to scale it to milliseconds as text; for example,
	 * "1500000000" becomes 1500000000000 ms. The resulting Date is then formatted with AbDateUtil
	 * as yyyy-MM-dd HH:mm:ss. A null create_time returns null, and a non-digit value such as "1.5"
	 * makes Long.parseLong throw NumberFormatException.
	 */
	public String getCreate_time_txt() {
		if (create_time != null) {
			// 秒转毫秒
			long time = Long.parseLong(create_time + "000");
			Date date = new Date(time);
			create_time_txt = AbDateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
			return create_time_txt;
		} else {
			return null;
		}
	}

	/**
	 * Looks good_type up in the table from Config.getGood_type() on every call, so the text
	 * follows that table as it is at call time rather than any earlier cached value.
	 */
	public String getGood_type_txt() {

		good_type_txt = Config.getGood_type().get(good_type);
		return good_type_txt;
	}

	/**
	 * Does the same lookup as getGood_type_txt, keyed by good_size_type in Config.getGood_size().
	 */
	public String getGood_size_type_txt() {

		good_size_type_txt = Config.getGood_size().get(good_size_type);
		return good_size_type_txt;
	}

	/**
	 * Does the same lookup, keyed by good_weight_type in Config.getGood_weight().
	 */
	public String getGood_weight_type_txt() {

		good_weight_type_txt = Config.getGood_weight().get(good_weight_type);
		return good_weight_type_txt;
	}

	/**
	 * Applies the same seconds-to-milliseconds conversion as getCreate_time_txt to receipt_time; a
	 * null value in gives null out.
	 */
	public String getReceipt_time_txt() {
		if (receipt_time != null) {
			long time = Long.parseLong(receipt_time + "000");
			Date date = new Date(time);
			receipt_time_txt = AbDateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
			return receipt_time_txt;
		} else {
			return null;
		}
	}

	/**
	 * Applies the same conversion to delivery_time; the final return null covers the unset case.
	 */
	public String getDelivery_time_txt() {
		if (delivery_time != null) {
			long time = Long.parseLong(delivery_time + "000");
			Date date = new Date(time);
			delivery_time_txt = AbDateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
			return delivery_time_txt;
		}
		return null;
	}

	/**
	 * Maps the status code through Config.getOrder_status() on each call and overwrites
	 * status_txt.
	 */
	public String getStatus_txt() {
		status_txt = Config.getOrder_status().get(status);
		return status_txt;
	}

	/**
	 * The vote fields are plain strings with no link to status, and setting them changes no
	 * derived text.
	 */
	public String getVote_star() {
		return vote_star;
	}

	public void setVote_star(String vote_star) {
		this.vote_star = vote_star;
	}

	public String getVote_comment() {
		return vote_comment;
	}

	public void setVote_comment(String vote_comment) {
		this.vote_comment = vote_comment;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}

}
