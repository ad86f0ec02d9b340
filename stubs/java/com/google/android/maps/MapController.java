/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here. Own code, written
 * from the app's callers: plain Java and Android views, no Google services, no map tiles.
 */
package com.google.android.maps;

/**
 * Moves its MapView by setting the view's kept centre.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/**
	 * The view draws no map, so there is no zoom to keep.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
