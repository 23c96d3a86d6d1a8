package com.sybero.adapter;

import android.view.View;

/**
 * 点击事件
 */
public interface OnBtnClickListener {
	
	/**
	 * @param view 按钮
	 * @param position 所在的列表位置
	 * @param obj 列表中的对象
	 */
	public void OnBtnClick(View view, int position, Object obj);
}
