// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.task;

/** One task: holds its listener. */
public class AbTaskItem {

	private AbTaskListener listener;

	public AbTaskListener getListener() {
		return listener;
	}

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}
