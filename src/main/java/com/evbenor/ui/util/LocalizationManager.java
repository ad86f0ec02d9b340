package com.evbenor.ui.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.evbenor.EvbeNorAplication;

/**
 * Follows the device position through the GPS and network providers. A provider that is missing,
 * or a location permission that is not granted, is skipped: the manager then simply has no
 * location. The position is read from background threads, hence the volatile fields.
 */
public final class LocalizationManager implements LocationListener {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private static final LocalizationManager INSTANCE = new LocalizationManager();

	private volatile Double latitude;
	private volatile Double longitude;

	private LocalizationManager() {
	}

	public static LocalizationManager get() {
		return INSTANCE;
	}

	private LocationManager getLocationManager() {
		return (LocationManager) EvbeNorAplication.get().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts from the last known position, if any, and listens for updates.
	 */
	public void startLocalization() {
		LocationManager locationManager = getLocationManager();
		if (locationManager == null) {
			return;
		}
		for (String provider : PROVIDERS) {
			// One try per provider, so a failure on GPS does not stop the network provider.
			try {
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				// Only fills an empty position; GPS is tried first, so its last fix wins over the
				// network's.
				if (lastKnown != null && !hasLocation()) {
					onLocationChanged(lastKnown);
				}
				// Zero time and distance deliver every update; on the main looper, callbacks run
				// on the UI thread whatever thread called this.
				locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// no permission for this provider
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
	}

	/**
	 * Stops the updates; the last position is kept.
	 */
	public void stopLocalization() {
		LocationManager locationManager = getLocationManager();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	public boolean hasLocation() {
		// False until a first fix arrives.
		return latitude != null && longitude != null;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

}
