/*
 * Stand-in for the AdMob SDK's com.google.ads.AdSize, which can't be had here. Own code, written from
 * the app's callers.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
