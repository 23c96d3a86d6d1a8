// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** One background worker thread that runs the tasks in the order they come; updates run on the main thread. */
public class AbTaskQueue {

	private static AbTaskQueue instance;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AbTaskQueue");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(final AbTaskItem item) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				AbTask.run(item);
			}
		});
	}
}
