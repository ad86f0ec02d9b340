/*
 * Stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent, which can't be had here. Own
 * code, written from the app's callers: it keeps sessions and events in memory only and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** One logged event: its name and a copy of its parameters (empty when none were given). */
	public static final class Event {
		public final String name;
		public final Map<String, String> params;

		Event(String name, Map<String, String> params) {
			this.name = name;
			this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		}
	}

	private static final List<Event> EVENTS = new ArrayList<Event>();
	private static int openSessions;
	private static String apiKey;
	private static String versionName;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
	}

	public static synchronized void setVersionName(String name) {
		versionName = name;
	}

	public static synchronized void logEvent(String eventName) {
		EVENTS.add(new Event(eventName, null));
	}

	public static synchronized void logEvent(String eventName, Map<String, String> parameters) {
		EVENTS.add(new Event(eventName, parameters));
	}

	public static synchronized List<Event> getEvents() {
		return Collections.unmodifiableList(new ArrayList<Event>(EVENTS));
	}

	public static synchronized int getOpenSessions() {
		return openSessions;
	}

	public static synchronized String getApiKey() {
		return apiKey;
	}

	public static synchronized String getVersionName() {
		return versionName;
	}

	public static synchronized void reset() {
		EVENTS.clear();
		openSessions = 0;
		apiKey = null;
		versionName = null;
	}
}
