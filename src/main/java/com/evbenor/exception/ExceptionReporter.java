/*
 * Turns a throwable into a notification that, when tapped, opens ExceptionReportActivity with the
 * thread name, time and full stack trace as extras.
 */
package com.evbenor.exception;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.ui.util.AndroidUtils;
import com.evbenor.ui.util.NotificationUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;

public class ExceptionReporter {

	/**
	 * The application context, taken once at construction.
	 */
	private Context context;

	public ExceptionReporter() {
		super();
		context = EvbeNorAplication.get();
	}

	@SuppressWarnings("deprecation")
	public void reportException(final Thread thread, Throwable ex) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String stackTrace = writer.toString();

		Intent intent = new Intent(context, ExceptionReportActivity.class);
		// A unique data Uri for each report keeps the intents from comparing equal. With request
		// code 0, PendingIntent.getActivity therefore does not hand back an earlier report's
		// intent and extras.
		intent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
		// The report opens from a notification, outside any activity of the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("threadName", thread.getName());
		intent.putExtra("exceptionTime",
				DateUtils.unTransform(DateUtils.now(), DateUtils.YYYYMMDDHHMMSSZ_DATE_FORMAT));
		intent.putExtra("stackTrace", stackTrace);

		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_notify_error;
		notification.tickerText = getNotificationTitle();
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, getNotificationTitle(),
				context.getString(R.string.exceptionReport_notificationText), contentIntent);

		// A random id gives each report its own notification instead of replacing the last one.
		NotificationUtils.sendNotification(new Random().nextInt(), notification);
	}

	/**
	 * Fills the ^1 placeholder of the title template with the app's label; for example, template
	 * "^1 stopped" and label "Diet" give "Diet stopped".
	 */
	private CharSequence getNotificationTitle() {
		ApplicationInfo applicationInfo = AndroidUtils.getApplicationInfo();
		CharSequence titleTemplate = context.getString(R.string.exceptionReport_notificationTitle);
		return TextUtils.expandTemplate(titleTemplate, context.getPackageManager().getApplicationLabel(applicationInfo));
	}
}
