// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** Dialog holding a view (a plain Dialog here: shown at once, dismiss() closes it). */
public class AbAlertDialogFragment extends Dialog {

	public AbAlertDialogFragment(View view) {
		super(view.getContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}
}
