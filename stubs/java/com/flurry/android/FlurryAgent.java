/*
 * Stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent, which can't be had here. Own
 * code, written from the app's callers: it keeps and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String key) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setVersionName(String name) {
	}

	public static void logEvent(String eventName) {
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
	}
}
