/*
 * Reuses AdressItemBean unchanged, adding only its own serialVersionUID.
 */
package com.sybero.bean;

/**
 * 地址详情
 * @name AdressDetailBean
 */
public class AdressDetailBean extends AdressItemBean {

	private static final long serialVersionUID = -5039515576505847775L;
	
	
}
