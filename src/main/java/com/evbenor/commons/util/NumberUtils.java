package com.evbenor.commons.util;

public final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * Null for a null, blank or non-numeric text, so that required checks can fire.
	 */
	public static Integer getInteger(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			// " 42 " gives 42; "4.2" or a value beyond the int range gives null.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * An empty text for null.
	 */
	public static String getString(Integer number) {
		return number == null ? "" : number.toString();
	}
}
