// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.ab.fragment.AbAlertDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class AbDialogUtil {

	private static final Map<Context, Dialog> sProgressDialogs = new HashMap<Context, Dialog>();
	private static final Map<View, Dialog> sViewDialogs = new HashMap<View, Dialog>();

	/** Shows a progress dialog for the activity (replacing one shown before); 0 keeps the default spinner. */
	public static void showProgressDialog(final Context context, int indeterminateDrawable, String message) {
		removeDialog(context);
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		if (indeterminateDrawable != 0) {
			dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		dialog.setMessage(message);
		dialog.setOnDismissListener(d -> sProgressDialogs.remove(context, dialog));
		dialog.show();
		sProgressDialogs.put(context, dialog);
	}

	/** A message dialog with an OK button. */
	public static void showAlertDialog(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	/** Shows a dialog holding the view (whose context is the activity). */
	public static AbAlertDialogFragment showAlertDialog(final View view) {
		final AbAlertDialogFragment dialog = new AbAlertDialogFragment(view);
		dialog.setOnDismissListener(d -> sViewDialogs.remove(view, dialog));
		dialog.show();
		sViewDialogs.put(view, dialog);
		return dialog;
	}

	/**
	 * Removes the progress dialog shown for the activity. A message dialog stays until its OK: a request's
	 * onFinish calls this right after onSuccess may have shown one.
	 */
	public static void removeDialog(Context context) {
		Dialog dialog = sProgressDialogs.remove(context);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Dismisses the dialog holding the view. */
	public static void removeDialog(View view) {
		Dialog dialog = sViewDialogs.remove(view);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
