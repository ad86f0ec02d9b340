/*
 * Schedules a one-shot alarm through the system alarm service, taken from the application context.
 */
package com.evbenor.ui.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.evbenor.EvbeNorAplication;

public class AlarmManagerUtils {

	public static void scheduleAlarm(int type, long triggerAtTime, PendingIntent operation) {
		AlarmManager alarmMgr = (AlarmManager) EvbeNorAplication.get().getSystemService(Context.ALARM_SERVICE);
		
		// Setting an alarm again with an equal PendingIntent replaces the earlier alarm rather
		// than adding a second one.
		alarmMgr.set(type, triggerAtTime, operation);
	}
	
	
}
