/*
 * Stand-in for the Facebook Android SDK's com.facebook.android.FacebookError, which can't be had here.
 * Own code, written from the app's callers.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private final String errorType;

	public FacebookError(String message, String errorType) {
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
