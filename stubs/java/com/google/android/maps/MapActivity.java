/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here. Own code, written
 * from the app's callers: plain Java and Android views, no Google services, no map tiles.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * The base of roboguice's RoboMapActivity; everything it calls or overrides is Activity's own.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
