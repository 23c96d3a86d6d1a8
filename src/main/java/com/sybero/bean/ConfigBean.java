/*
 * Wraps one ConfigDataBean in the d field of a BaseBean subclass.
 */
package com.sybero.bean;

public class ConfigBean extends BaseBean {

	private static final long serialVersionUID = -1696216956025412529L;
	
	// 数据
	private ConfigDataBean d;

	public ConfigDataBean getD() {
		return d;
	}

	public void setD(ConfigDataBean d) {
		this.d = d;
	}
	
}
