package com.evbenor.commons.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A map marker that carries the object it stands for.
 */
public class HolderOverlayItem<T> extends OverlayItem {

	/**
	 * Kept with the marker so a tap listener can get the object back through getData.
	 */
	private final T data;

	public HolderOverlayItem(GeoPoint point, String title, String snippet, T data) {
		super(point, title, snippet);
		this.data = data;
	}

	public T getData() {
		return data;
	}

}
