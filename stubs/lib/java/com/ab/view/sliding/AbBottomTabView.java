// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;

/** Tabs at the bottom, pages above them. */
public class AbBottomTabView extends AbTabView {

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}
}
