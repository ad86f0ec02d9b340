/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here. Own code, written
 * from the app's callers: plain Java and Android views, no Google services, no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that draws no map; it keeps its overlays, centre, zoom level and span.
 */
public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls;
	private GeoPoint mapCenter = new GeoPoint(0, 0);
	private int zoomLevel = 1;
	private int latitudeSpan;
	private int longitudeSpan;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public boolean isBuiltInZoomControls() {
		return builtInZoomControls;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getLatitudeSpan() {
		return latitudeSpan;
	}

	public int getLongitudeSpan() {
		return longitudeSpan;
	}

	void setMapCenter(GeoPoint point) {
		mapCenter = point;
	}

	void setZoomLevel(int level) {
		zoomLevel = level;
	}

	void setSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}
}
