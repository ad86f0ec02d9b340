/*
 * A single process-wide registry of live activities, created when the class loads. Its constructor
 * registers an app-only receiver for the logout broadcast, which finishes every registered
 * activity and then opens the login screen. Activities are added in order of creation and removed
 * on destruction, so the list works as a back stack.
 */
package com.evbenor.activity.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.intent.LogoutIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityLifecycleManager {

	private static ActivityLifecycleManager instance = new ActivityLifecycleManager();
	
	private ArrayList<Activity> activities = new ArrayList<Activity>();
	
	private ActivityLifecycleManager() {
		IntentFilter intentFilter = LogoutIntent.newIntentFilter();

		EvbeNorAplication.get().registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				for(Activity activity : activities) {
					activity.finish();
				}
				
				ActivityLauncher.launchLoginActivity();
			}
		}, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	public static ActivityLifecycleManager getInstance() {
		return instance;
	}
	
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public void removeActivity(Activity activity){
		activities.remove(activity);
	}
	
	public void goBack(List<Class<? extends Activity>> targetActivitiesClasses) {
		List<Activity> reverseActivities = new ArrayList<Activity>();
		reverseActivities.addAll(activities);
		Collections.reverse(reverseActivities);
		
		for(Activity activity : reverseActivities) {
			// The check uses the exact class, so subclasses do not match. Example: with [Home, A,
			// B] and target [Home], B and then A are finished and Home stays; with no match, every
			// activity is finished.
			if(targetActivitiesClasses.contains(activity.getClass())){
				break;
			}
			activity.finish();
		}
	}
}
