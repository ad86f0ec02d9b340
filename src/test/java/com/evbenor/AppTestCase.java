package com.evbenor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the API server replacement runs on loopback in this JVM and is reset before
 * each test; the app starts through its manifest, and screens are followed as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static final String PASSWORD = "secret1";

	@Before
	public void startServer() {
		// Reset after start, so each test begins from the server's initial state.
		ApiServer.start();
		ApiServer.reset();
	}

	/** Starts the LAUNCHER activity of the manifest, as the device would. */
	protected Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name its component; the activity class is loaded from that name.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			// setup() creates and resumes the activity; idle() then runs what it posted to the
			// main looper.
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the next activity that the app asked for, waiting for it if a worker thread asks. */
	protected <T extends Activity> T next() {
		final Intent[] intent = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so every next() or nextIntent()
		// uses up one started screen.
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(intent[0]);
	}

	/** The intent of the next activity that the app asked for, without starting it. */
	protected Intent nextIntent() {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (worker threads call the server meanwhile). */
	protected static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms for up to 15 s, idling the main looper each round so results posted by
		// worker threads are handled.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		idle();
	}

	/**
	 * Sets the text without idling the looper.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The dialog shown last, once one shows. */
	protected static Dialog dialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogMessage() {
		Dialog dialog = dialog();
		// Null when the latest dialog is not an AlertDialog.
		return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
	}

	protected static String toast() {
		// The latest toast stays until ShadowToast.reset(), so callers reset first when an older
		// toast may still be there.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in from the home screen through LoginActivity, as a user does; returns the screen the app opens. */
	protected Activity login(String email, String password) {
		Activity home = launch();
		click(home, R.id.btn_login);
		Activity login = next();
		type(login, R.id.username, email);
		type(login, R.id.password, password);
		click(login, R.id.loginButton);
		// The user is set by a worker, so login is only done once it appears; the screen opened
		// after login stays queued for next() or nextIntent().
		waitFor(() -> EvbeNorAplication.get().getUser_2() != null);
		return login;
	}
}
