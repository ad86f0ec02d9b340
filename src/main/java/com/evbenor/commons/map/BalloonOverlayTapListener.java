package com.evbenor.commons.map;

import com.google.android.maps.OverlayItem;

/**
 * Told when the user taps a marker of a ListBalloonItemizedOverlay.
 */
public interface BalloonOverlayTapListener<Item extends OverlayItem> {

	/**
	 * Gets the tapped item itself; the overlay always reports the tap as handled.
	 */
	void onBallonItemTap(Item item);

}
