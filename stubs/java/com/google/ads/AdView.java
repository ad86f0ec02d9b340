/*
 * Stand-in for the AdMob SDK's com.google.ads.AdView (ad service), which can't be had here. Own code,
 * written from the app's callers: a plain view that shows nothing and fetches no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	private final AdSize adSize;
	private final String adUnitId;
	private AdRequest lastRequest;
	private boolean destroyed;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	/**
	 * Only records the request: there is no ad service to ask.
	 */
	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	public void destroy() {
		destroyed = true;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
