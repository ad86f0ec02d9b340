package com.evbenor.ui.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evbenor.EvbeNorAplication;

/**
 * Reads and writes the application's default shared preferences.
 */
public final class SharedPreferencesUtils {

	private SharedPreferencesUtils() {
	}

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(EvbeNorAplication.get());
	}

	/**
	 * Returns null when the key was never saved.
	 */
	public static String loadPreference(String key) {
		return getPreferences().getString(key, null);
	}

	public static int loadPreference(String key, int defaultValue) {
		// The key must have been stored as an int; a string stored under it cannot be read this
		// way.
		return getPreferences().getInt(key, defaultValue);
	}

	/**
	 * A null value removes the key.
	 */
	public static void savePreference(String key, String value) {
		// commit blocks until written.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void savePreference(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void removePreference(String key) {
		getPreferences().edit().remove(key).commit();
	}

}
