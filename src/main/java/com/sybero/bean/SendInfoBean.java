/*
 * Collects sender and recipient location, contact and address strings, goods option maps, remarks,
 * file references and an OtherPriceBean in one Serializable bean. Each field has a plain getter
 * and setter with no checks or conversion, so coordinates, prices and times stay exactly the
 * strings they were set to. toString prints every field, which puts the whole object in one log
 * line.
 */
package com.sybero.bean;

import java.io.Serializable;
import java.util.HashMap;

public class SendInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
	 * types stay compatible.
	 */
	private static final long serialVersionUID = -5418413266977822591L;

	// 创建时间 对应打印时间
	private String add_time;

	// 完成时间
	private String finish_time;

	// 配送员头像
	private String pic_url = "http://www.baidu.com/img/bdlogo.png";

	// 图片上载路径
	private String path = null;

	// 图片上载时间
	private String fileTime = null;

	// 订单编号
	private String orderId;

	/**
	 * id, orderId and code are three independent strings, and no method derives one from another.
	 */
	private String id;

	// 配送员id
	private String uid = null;

	// 收货物种类
	private HashMap<String, String> goods_type = null;

	/**
	 * Reads pay_type, which is declared further down; Java resolves instance fields regardless of
	 * declaration order.
	 */
	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	/**
	 * pic_url starts as a fixed non-null URL string, so this returns that default until setPic_url
	 * replaces it.
	 */
	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	
	// 重量
	private HashMap<String, String> goods_weight = null;

	// size
	private HashMap<String, String> goods_size = null;
	// 列表货物保价
	private String good_value = null;

	// 寄送时间
	private HashMap<String, String> accept_time = null;

	// 订单类型
	private String indent_type = null;

	// 货物估价
	private String good_price = null;

	// 收货物距离
	private String distance = null;
	// 备注
	private String word_remark = null;

	// 文件
	private String file = null;

	private String code;

	// 寄件人经度
	private String addresser_long = null;
	// 寄件人纬度
	private String addresser_lat = null;
	// 寄件人地址
	private String addresser_area = null;
	// 寄件人详细地址
	private String addresser_address = null;
	// 寄件人电话
	private String addresser_phone = null;
	/**
	 * addresser_name has no comment of its own but follows the same per-party layout as
	 * recipients_name.
	 */
	private String addresser_name = null;

	// 接件人经度
	private String recipients_long = null;
	// 接件人纬度
	private String recipients_lat = null;
	// 接件人地址
	private String recipients_area = null;
	// 接件人详细地址
	private String recipients_address = null;
	// 接件人电话
	private String recipients_phone = null;
	// 接件人姓名
	private String recipients_name = null;

	/**
	 * pay_type is declared here, but its accessors sit near the top of the class.
	 */
	private String pay_type = null;

	/**
	 * Held by reference, so getOther_price returns the same object and changes made to it show
	 * through this bean.
	 */
	private OtherPriceBean other_price = null;

	/**
	 * This setter sits apart from getUid further down; both act on the same uid field.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The goods maps are stored and returned by reference, so a caller that edits the returned
	 * HashMap also changes this bean's map.
	 */
	public HashMap<String, String> getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(HashMap<String, String> goods_type) {
		this.goods_type = goods_type;
	}

	public HashMap<String, String> getGoods_weight() {
		return goods_weight;
	}

	public void setGoods_weight(HashMap<String, String> goods_weight) {
		this.goods_weight = goods_weight;
	}

	public HashMap<String, String> getGoods_size() {
		return goods_size;
	}

	public void setGoods_size(HashMap<String, String> goods_size) {
		this.goods_size = goods_size;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * accept_time is a String-to-String map like the goods maps, not a single time value.
	 */
	public HashMap<String, String> getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(HashMap<String, String> accept_time) {
		this.accept_time = accept_time;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Concatenates every field. Null fields print as "null", the maps print through
	 * HashMap.toString in no fixed order, and other_price prints through OtherPriceBean.toString.
	 */
	@Override
	public String toString() {
		return "SendInfoBean [add_time=" + add_time + ", finish_time=" + finish_time + ", pic_url=" + pic_url + ", path=" + path
				+ ", fileTime=" + fileTime + ", orderId=" + orderId + ", id=" + id + ", uid=" + uid + ", goods_type="
				+ goods_type + ", goods_weight=" + goods_weight + ", goods_size=" + goods_size + ", good_value=" + good_value
				+ ", accept_time=" + accept_time + ", indent_type=" + indent_type + ", good_price=" + good_price
				+ ", distance=" + distance + ", word_remark=" + word_remark + ", file=" + file + ", code=" + code
				+ ", addresser_long=" + addresser_long + ", addresser_lat=" + addresser_lat + ", addresser_area="
				+ addresser_area + ", addresser_address=" + addresser_address + ", addresser_phone=" + addresser_phone
				+ ", addresser_name=" + addresser_name + ", recipients_long=" + recipients_long + ", recipients_lat="
				+ recipients_lat + ", recipients_area=" + recipients_area + ", recipients_address=" + recipients_address
				+ ", recipients_phone=" + recipients_phone + ", recipients_name=" + recipients_name + ", pay_type=" + pay_type
				+ ", other_price=" + other_price + "]";
	}

	public String getGood_value() {
		return good_value;
	}

	public void setGood_value(String good_value) {
		this.good_value = good_value;
	}

	public String getGood_price() {
		return good_price;
	}

	public void setGood_price(String good_price) {
		this.good_price = good_price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getWord_remark() {
		return word_remark;
	}

	public void setWord_remark(String word_remark) {
		this.word_remark = word_remark;
	}

	/**
	 * Longitude and latitude stay strings, so a caller that needs numbers must parse them and
	 * handle bad input itself.
	 */
	public String getAddresser_long() {
		return addresser_long;
	}

	public void setAddresser_long(String addresser_long) {
		this.addresser_long = addresser_long;
	}

	public String getAddresser_lat() {
		return addresser_lat;
	}

	public void setAddresser_lat(String addresser_lat) {
		this.addresser_lat = addresser_lat;
	}

	public String getAddresser_area() {
		return addresser_area;
	}

	public void setAddresser_area(String addresser_area) {
		this.addresser_area = addresser_area;
	}

	public String getAddresser_address() {
		return addresser_address;
	}

	public void setAddresser_address(String addresser_address) {
		this.addresser_address = addresser_address;
	}

	public String getAddresser_phone() {
		return addresser_phone;
	}

	public void setAddresser_phone(String addresser_phone) {
		this.addresser_phone = addresser_phone;
	}

	public String getAddresser_name() {
		return addresser_name;
	}

	public void setAddresser_name(String addresser_name) {
		this.addresser_name = addresser_name;
	}

	/**
	 * The recipient coordinate accessors mirror the sender ones and are just as unchecked.
	 */
	public String getRecipients_long() {
		return recipients_long;
	}

	public void setRecipients_long(String recipients_long) {
		this.recipients_long = recipients_long;
	}

	public String getRecipients_lat() {
		return recipients_lat;
	}

	public void setRecipients_lat(String recipients_lat) {
		this.recipients_lat = recipients_lat;
	}

	public String getRecipients_area() {
		return recipients_area;
	}

	public void setRecipients_area(String recipients_area) {
		this.recipients_area = recipients_area;
	}

	public String getRecipients_address() {
		return recipients_address;
	}

	public void setRecipients_address(String recipients_address) {
		this.recipients_address = recipients_address;
	}

	public String getRecipients_phone() {
		return recipients_phone;
	}

	public void setRecipients_phone(String recipients_phone) {
		this.recipients_phone = recipients_phone;
	}

	public String getRecipients_name() {
		return recipients_name;
	}

	public void setRecipients_name(String recipients_name) {
		this.recipients_name = recipients_name;
	}

	/**
	 * file is separate from path, and nothing here links the two.
	 */
	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getIndent_type() {
		return indent_type;
	}

	public void setIndent_type(String indent_type) {
		this.indent_type = indent_type;
	}

	/**
	 * path and fileTime are independent strings; setting a path does not record a time.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * finish_time and add_time are both raw strings, and no ordering between them is enforced.
	 */
	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	/**
	 * Returns null, the field's starting value, until setOther_price is called.
	 */
	public OtherPriceBean getOther_price() {
		return other_price;
	}

	public void setOther_price(OtherPriceBean other_price) {
		this.other_price = other_price;
	}

	 
}
