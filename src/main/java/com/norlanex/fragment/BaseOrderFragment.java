/*
 * An empty Fragment subclass that adds nothing beyond the default constructor.
 */
package com.norlanex.fragment;

import android.app.Fragment;

/**
 * 订单类
 */
public class BaseOrderFragment extends Fragment {

	
	public BaseOrderFragment() {
		super();
	}
}
