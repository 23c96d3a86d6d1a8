package com.sybero.bean;

import java.util.HashMap;

/**
 * 用户接口返回，d 中为 uid、version_code 等
 * @name UserBean
 */
public class UserBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> d;

	public HashMap<String, String> getD() {
		return d;
	}

}
