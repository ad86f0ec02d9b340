/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here. Own code, written
 * from the app's callers: plain Java and Android views, no Google services, no map tiles.
 */
package com.google.android.maps;

public abstract class Overlay {

	/**
	 * Called with the tapped point; true when the overlay handled the tap.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
