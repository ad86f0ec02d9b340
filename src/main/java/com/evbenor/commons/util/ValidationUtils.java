/*
 * Checks a whole e-mail address against Android's Patterns.EMAIL_ADDRESS; an address that matches
 * only in part does not pass.
 */
package com.evbenor.commons.util;

import android.util.Patterns;

public final class ValidationUtils {

	private ValidationUtils() {
	}

	/**
	 * False for null.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
