/*
 * Counts up from 1 on each call, atomically across threads, and starts over when the process
 * restarts.
 */
package com.evbenor.commons.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process.
 */
public final class IdGenerator {

	private static final AtomicLong COUNTER = new AtomicLong();

	private IdGenerator() {
	}

	public static long getId() {
		return COUNTER.incrementAndGet();
	}
}
