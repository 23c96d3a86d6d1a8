/*
 * Holds fee amounts and renders them as three labelled lines. getTxt and getValue return the
 * labels and the amounts as parallel columns, and getTxtAndValue joins them.
 */
package com.sybero.bean;

import java.io.Serializable;

public class OtherPriceBean implements Serializable {

	/**
	 * base and over_distance are ints, while over_weight and total are strings that default to
	 * "0".
	 */
	private int base = 0;
	private int over_distance = 0;
	private String over_weight = "0";
	private String total = "0";

	public int getBase() {
		return base;
	}

	public String getOver_weight() {
		return over_weight;
	}

	public void setOver_weight(String over_weight) {
		this.over_weight = over_weight;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setBase(int base) {
		this.base = base;
	}

	@Override
	public String toString() {
		return "OtherPriceBean [base=" + base + ", over_distance=" + over_distance + ", over_weight=" + over_weight
				+ ", total=" + total + "]";
	}

	public int getOver_distance() {
		return over_distance;
	}

	public void setOver_distance(int over_distance) {
		this.over_distance = over_distance;
	}

	public String getTxtAndValue() {
		String string = "基本费用：" + base + "元\n" + "超公里费用：" + over_distance + "元\n" + "超重量费用：" + over_weight + "元";
		return string;
	}

	public String getTxt() {
		return "基本费用：\n" + "超公里费用：\n" + "超重量费用：";
	}

	/**
	 * The amounts line up with getTxt line by line. For example, base 10, over_distance 2 and
	 * over_weight "1.5" give "10元\n2元\n1.5元". total appears only in toString.
	 */
	public String getValue() {
		String string = base + "元\n" + over_distance + "元\n" + over_weight + "元";
		return string;
	}
}
