/*
 * Stand-in for the AdMob SDK's com.google.ads.AdRequest, which can't be had here. Own code, written
 * from the app's callers, which only build an empty request.
 */
package com.google.ads;

public class AdRequest {
}
