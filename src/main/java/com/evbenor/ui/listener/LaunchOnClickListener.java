/*
 * Starts a given activity when a view is clicked, and can pass one serializable extra with it.
 */
package com.evbenor.ui.listener;

import android.app.Activity;
import android.view.View;

import com.evbenor.ActivityLauncher;

import java.io.Serializable;

public class LaunchOnClickListener implements View.OnClickListener {

	private Class<? extends Activity> targetActivityClass;
	private String extraName;
	private Serializable extraValue;
	
	/**
	 * Leaves the extra name null, so clicks launch with no extra.
	 */
	public LaunchOnClickListener(final Class<? extends Activity> targetActivityClass) {
		this.targetActivityClass = targetActivityClass;
	}
	
	public LaunchOnClickListener(final Class<? extends Activity> targetActivityClass, final String extraName, final Serializable extraValue) {
		this.targetActivityClass = targetActivityClass;
		this.extraName = extraName;
		this.extraValue = extraValue;
	}
	
	@Override
	public void onClick(final View v) {
		// Only the extra name picks the launch call; with a name set, the value is passed even
		// when it is null.
		if (extraName != null) {
			ActivityLauncher.launchActivity(targetActivityClass, extraName, extraValue);
		} else {
			ActivityLauncher.launchActivity(targetActivityClass);
		}
	}

}
