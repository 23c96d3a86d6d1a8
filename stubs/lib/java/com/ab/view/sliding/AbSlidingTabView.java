// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;

/** Tabs on top, pages below them (switched by tapping a tab). */
public class AbSlidingTabView extends AbTabView {

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}
}
