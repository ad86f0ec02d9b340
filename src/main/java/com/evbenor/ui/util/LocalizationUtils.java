/*
 * Resolves string resources through the application context, with optional formatting.
 */
package com.evbenor.ui.util;

import com.evbenor.EvbeNorAplication;

public final class LocalizationUtils {

	public static String getString(final int resourceId) {
		return EvbeNorAplication.get().getString(resourceId);
	}
	
	public static String getString(final int resourceId, final Object... formatArgs) {
		String string = EvbeNorAplication.get().getString(resourceId);
		// Formats the raw resource text with String.format in the default locale.
		return String.format(string, formatArgs);
	}
	
}
