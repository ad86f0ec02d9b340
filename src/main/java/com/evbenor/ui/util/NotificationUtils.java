/*
 * Builds and posts status bar notifications that open a given activity when tapped. The short
 * overload supplies the current time and no extras. The long one builds the notification and its
 * PendingIntent. The two-argument one hands the result to the notification manager.
 */
package com.evbenor.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evbenor.EvbeNorAplication;

public class NotificationUtils {

	public static void sendNotification(final int notificationId, final int iconResourceId, final int messageResourceId, final int titleResourceId, final int descriptionResourceId, final Class<?> targetClass) {
		// The current time stamps the entry at the moment it is posted.
		sendNotification(notificationId, iconResourceId, messageResourceId, titleResourceId, descriptionResourceId, targetClass, System.currentTimeMillis(), null);
	}
	
	public static void sendNotification(final int notificationId, final int iconResourceId, final int messageResourceId, final int titleResourceId, final int descriptionResourceId, final Class<?> targetClass, final long when, final Bundle notificationBundle) {
		Context context = EvbeNorAplication.get();
		// The message text is the ticker shown as the notification arrives; the title and
		// description go into the expanded entry.
		Notification notification = new Notification(iconResourceId, context.getString(messageResourceId), when);
				
		Intent notificationIntent = new Intent(context, targetClass);
		notificationIntent.replaceExtras(notificationBundle);
		
		// The notification id as request code keeps one PendingIntent per notification, and
		// FLAG_UPDATE_CURRENT gives a reposted one its new extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, context.getString(titleResourceId), context.getString(descriptionResourceId), contentIntent);

		// The same id is passed to notify, so posting again with an id replaces the entry already
		// shown: two calls with id 5 leave one entry.
		sendNotification(notificationId, notification);
	}
	
	public static void sendNotification(final int notificationId, final Notification notification) {
		NotificationManager notificationManager = (NotificationManager) EvbeNorAplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}
	
}
