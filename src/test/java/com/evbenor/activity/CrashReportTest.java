/*
 * Checks two failure paths. A login that can't reach the server must show the connection error
 * toast. An uncaught exception on a background thread must post a notification, and the screen it
 * opens must show the thread name, time and stack trace.
 */
package com.evbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import org.junit.Test;

public class CrashReportTest extends AppTestCase {

	@Test
	public void anApplicationErrorShowsItsRegisteredMessage() throws Exception {
		click(launch(), R.id.btn_login);
		Activity login = next();
		type(login, R.id.username, "ann@example.com");
		type(login, R.id.password, PASSWORD);
		// With the server stopped before the click, the login request can't connect.
		ApiServer.stop();
		click(login, R.id.loginButton);
		assertEquals(login.getString(R.string.connectionError), toast());
	}

	@Test
	public void crashFromAWorkerPostsAReportWithThreadTimeAndTrace() throws InterruptedException {
		launch();
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, "worker-17");
		worker.start();
		worker.join();
		NotificationManager manager = (NotificationManager) EvbeNorAplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Starts the screen that the first notification's pending intent would open, then reads
		// its dialog.
		start(shadowOf(notification.contentIntent).getSavedIntent());
		String message = dialogMessage();
		// Only the first two digits of the time, 20, are matched, so the exact time does not
		// matter.
		assertTrue(message, message.contains("Thread: worker-17\nTime: 20"));
		assertTrue(message, message.contains("java.lang.IllegalStateException: boom\n\tat "));
	}
}
