/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here. Own code, written
 * from the app's callers: plain Java and Android views, no Google services, no map tiles.
 */
package com.google.android.maps;

/**
 * Moves and zooms its MapView by setting the view's kept state.
 */
public class MapController {

	private static final int MAX_ZOOM = 21;

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public int setZoom(int zoomLevel) {
		int level = Math.max(1, Math.min(MAX_ZOOM, zoomLevel));
		mapView.setZoomLevel(level);
		return level;
	}

	/**
	 * Keeps the span and picks the deepest zoom level (each level halves the 360 degree world) at
	 * which it still fits.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.setSpan(latSpanE6, lonSpanE6);
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		int level = 1;
		while (level < MAX_ZOOM && span <= 360000000L >> level) {
			level++;
		}
		setZoom(level);
	}
}
