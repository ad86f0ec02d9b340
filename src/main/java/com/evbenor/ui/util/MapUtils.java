package com.evbenor.ui.util;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

/**
 * Map helpers for the venue map.
 */
public final class MapUtils {

	public static GeoPoint createGeoPoint(final Double latitude, final Double longitude) {
		// To microdegrees: 45.123456 becomes 45123456. The cast truncates toward zero, and a null
		// argument throws on unboxing.
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	/**
	 * Centres the map on the box around the overlay's markers and zooms to its span; an empty
	 * overlay leaves the map as it is.
	 */
	public static void fitOvelays(final MapView mapView, final ItemizedOverlay<?> overlay) {
		if (overlay.size() == 0) {
			return;
		}
		// Extremes, so the first marker sets all four bounds.
		int minLat = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;
		for (int i = 0; i < overlay.size(); i++) {
			GeoPoint point = overlay.getItem(i).getPoint();
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}
		mapView.getController().zoomToSpan(maxLat - minLat, maxLon - minLon);
		// Centre of the box: latitudes 40000000 and 42000000 give 41000000. The sums stay within
		// int, as longitudes reach at most 180000000.
		mapView.getController().animateTo(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2));
	}

}
