/*
 * Stand-in for the Facebook Android SDK's com.facebook.android.AsyncFacebookRunner, which can't be had
 * here. Own code, written from the app's callers, which only declare fields of this type.
 */
package com.facebook.android;

public class AsyncFacebookRunner {
}
