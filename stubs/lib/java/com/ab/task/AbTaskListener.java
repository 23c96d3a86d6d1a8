// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.task;

/** Work of a task: get() runs on a background thread, then update() on the main thread. */
public abstract class AbTaskListener {

	public void get() {
	}

	public void update() {
	}
}
