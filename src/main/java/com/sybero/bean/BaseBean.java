package com.sybero.bean;

import java.io.Serializable;

/**
 * 接口返回的根结构：c 为 0 表示成功，大于 0 为错误码
 * @name BaseBean
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int c;

	public int getC() {
		return c;
	}

}
