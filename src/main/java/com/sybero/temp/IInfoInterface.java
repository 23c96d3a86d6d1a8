package com.sybero.temp;

import com.sybero.bean.OrderInfoBean;

public interface IInfoInterface {
	public void getDate(String date);
	public void update(OrderInfoBean infoBean);
	public void init();
}
