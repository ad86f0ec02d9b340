/*
 * Stand-in for the Facebook Android SDK's com.facebook.android.DialogError, which can't be had here.
 * Own code, written from the app's callers.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
