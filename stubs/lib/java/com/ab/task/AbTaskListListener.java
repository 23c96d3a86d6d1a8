// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.task;

import java.util.List;

/** Task that loads a list: getList() runs on a background thread, then update(list) on the main thread. */
public abstract class AbTaskListListener extends AbTaskListener {

	public List<?> getList() {
		return null;
	}

	public void update(List<?> paramList) {
	}
}
