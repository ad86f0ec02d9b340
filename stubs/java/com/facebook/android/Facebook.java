/*
 * Stand-in for the Facebook Android SDK's com.facebook.android.Facebook (sign-in service), which can't be
 * had here. Own code, written from the app's callers (HomeActivity, FoodDetailsActivity). It makes no
 * network call: there is no sign-in service to reach, so authorize ends at once with an error, and
 * request answers as the Graph API answers a caller that holds no valid session.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

	private static final String NOT_SIGNED_IN = "{\"error\":{\"message\":\"An active access token must be used to query information about the current user.\",\"type\":\"OAuthException\",\"code\":2500}}";

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	/**
	 * Only checks that a token is set. The SDK's isSessionValid also treats an expired token as
	 * invalid, and this stub keeps no expiry.
	 */
	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorize(activity, permissions, DEFAULT_AUTH_ACTIVITY_CODE, listener);
	}

	/**
	 * The sign-in service can't be reached from here, so the listener hears an error at once.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		listener.onError(new DialogError("The Facebook sign-in service is not available (app " + appId + ")"));
	}

	/**
	 * authorize never starts a sign-in activity, so there is no pending sign-in to finish.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * No token this service issued can be valid, so every request gets the Graph API's answer for a
	 * caller without a session.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException,
			IOException {
		return NOT_SIGNED_IN;
	}

	public static interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
