/*
 * Emptiness tests in which null counts as empty; text made only of whitespace does not.
 */
package com.evbenor.commons.util;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Null and "" are empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}
}
