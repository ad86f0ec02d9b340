package com.evbenor.activity.intent;

import android.content.Intent;
import android.content.IntentFilter;

import com.evbenor.EvbeNorAplication;

/**
 * In-app broadcast telling every open screen that the user logged out (ActivityLifecycleManager
 * listens for it).
 */
public class LogoutIntent extends Intent {

	public static final String ACTION = "com.evbenor.intent.action.LOGOUT";

	public LogoutIntent() {
		super(ACTION);
		setPackage(EvbeNorAplication.get().getPackageName());
	}

	public static IntentFilter newIntentFilter() {
		return new IntentFilter(ACTION);
	}

	public static void send() {
		EvbeNorAplication.get().sendBroadcast(new LogoutIntent());
	}
}
