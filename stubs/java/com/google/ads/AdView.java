/*
 * Stand-in for the AdMob SDK's com.google.ads.AdView (ad service), which can't be had here. Own code,
 * written from the app's callers: a plain view that shows nothing and fetches no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * There is no ad service to ask.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
