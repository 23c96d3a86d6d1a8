// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Runs one task on a new background thread; its update runs on the main thread. */
public class AbTask {

	public void execute(final AbTaskItem item) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AbTask.run(item);
			}
		}, "AbTask");
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs the background part of the item in this thread and posts its update to the main thread. */
	static void run(AbTaskItem item) {
		final AbTaskListener listener = item.getListener();
		Runnable update;
		if (listener instanceof AbTaskListListener) {
			final List<?> list = ((AbTaskListListener) listener).getList();
			update = new Runnable() {
				@Override
				public void run() {
					((AbTaskListListener) listener).update(list);
				}
			};
		} else {
			listener.get();
			update = new Runnable() {
				@Override
				public void run() {
					listener.update();
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(update);
	}
}
