/*
 * Bundles an AdressItemBean, an AreaBean and an int type into one Serializable object, so all
 * three can be passed around as a single value.
 */
package com.sybero.bean;

import java.io.Serializable;

/**
 * 广播实体
 * @name BroadcastBean
 */
public class BroadcastBean implements Serializable {

	private static final long serialVersionUID = 4270819408873776018L;
	
	private AdressItemBean adressItemBean;
	private AreaBean areaBean;
	
	/**
	 * A plain int with no range checks; it stays 0 until setType is called.
	 */
	private int type;
	
	public AdressItemBean getAdressItemBean() {
		return adressItemBean;
	}
	public void setAdressItemBean(AdressItemBean adressItemBean) {
		this.adressItemBean = adressItemBean;
	}
	public AreaBean getAreaBean() {
		return areaBean;
	}
	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
