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
 * A plain view that draws no map; it keeps its overlays and centre.
 */
public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint mapCenter = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * There are no zoom controls to show.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	void setMapCenter(GeoPoint point) {
		mapCenter = point;
	}
}
