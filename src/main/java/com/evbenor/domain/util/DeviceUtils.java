package com.evbenor.domain.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.evbenor.EvbeNorAplication;

import java.util.UUID;

/**
 * Identifies this device to the server (header x-ba-baid and the token).
 */
public final class DeviceUtils {

	private static final String DEVICE_ID_KEY = "deviceId";

	private DeviceUtils() {
	}

	/**
	 * The Android id; when the platform gives none, an id made once and kept in the default
	 * preferences.
	 */
	public static synchronized String getDeviceID() {
		// Synchronized so two first calls cannot each make and store a different UUID.
		EvbeNorAplication context = EvbeNorAplication.get();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The stored id is only consulted when the platform returns none.
		if (id != null) {
			return id;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		id = preferences.getString(DEVICE_ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes before returning, so the id is on disk before anyone receives it.
			preferences.edit().putString(DEVICE_ID_KEY, id).commit();
		}
		return id;
	}
}
