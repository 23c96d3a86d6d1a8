/*
 * Immutable name and password pair. SharedUtil.getUser builds it, with nulls for any value never
 * stored.
 */
package com.sybero.bean;

/**
 * 保存在本地的账号和密码
 * @name ShareBean
 */
public class ShareBean {

	private String name;
	private String password;

	public ShareBean(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

}
