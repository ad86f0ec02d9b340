package com.evbenor.commons.map;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.List;

/**
 * Shows a fixed list of markers, all drawn with one drawable; a tap on a marker goes straight to
 * the listener.
 */
public class ListBalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final BalloonOverlayTapListener<Item> tapListener;
	private final List<Item> items;

	public ListBalloonItemizedOverlay(MapView mapView, BalloonOverlayTapListener<Item> tapListener, int markerId,
			List<Item> items) {
		// boundCenterBottom puts the drawable's bottom middle on each marker's point.
		super(boundCenterBottom(mapView.getResources().getDrawable(markerId)));
		this.tapListener = tapListener;
		this.items = items;
		// populate() calls size() and createItem(), so it must run after items is assigned.
		populate();
	}

	@Override
	protected Item createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int index) {
		tapListener.onBallonItemTap(getItem(index));
		return true;
	}

}
