/*
 * Freight price reply: the c status comes from BaseBean and d carries the price details.
 */
package com.sybero.bean;

/**
 * 计算运费的返回
 * @name PriceBean
 */
public class PriceBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private PriceDataBean d;

	public PriceDataBean getD() {
		return d;
	}

	/**
	 * 费用明细和距离（米）
	 */
	public static class PriceDataBean {

		private OtherPriceBean price;
		/**
		 * The distance stays a string as received.
		 */
		private String distance;

		public OtherPriceBean getPrice() {
			return price;
		}

		public String getDistance() {
			return distance;
		}
	}

}
