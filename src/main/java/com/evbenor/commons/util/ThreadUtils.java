package com.evbenor.commons.util;

/**
 * Runs work off the UI thread.
 */
public final class ThreadUtils {

	private ThreadUtils() {
	}

	/**
	 * A plain new thread, so that an uncaught exception reaches the default handler, which toasts
	 * business and application errors.
	 */
	public static void execute(Runnable runnable) {
		// One thread per call, with no pool or queue, so calls may run at the same time.
		new Thread(runnable).start();
	}
}
