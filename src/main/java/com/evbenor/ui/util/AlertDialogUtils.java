package com.evbenor.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.SignUpActivity;
import com.evbenor.activity.home.HomeActivity;
import com.evbenor.evbenor.R;

/**
 * Shows dialogs on the current activity. They may be asked for from any thread: each is built and
 * shown on the UI thread (at once when asked from it); when no activity is on screen, nothing is
 * shown.
 */
public final class AlertDialogUtils {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * Called from the application's onCreate so the class is loaded there.
	 */
	public static void init() {
	}

	public static void show(final AlertDialog.Builder builder) {
		// Shows the caller's builder as is, on the UI thread, without the current-activity check.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}

	/**
	 * Asks a signed-out user to log in or sign up, or to sign up with Facebook from the home screen.
	 */
	public static void loginDialog(final int titleId, final int messageId) {
		showOnCurrentActivity(new DialogFactory() {
			@Override
			public void build(Activity activity, AlertDialog.Builder builder) {
				builder.setTitle(titleId).setMessage(messageId);
				builder.setPositiveButton(R.string.loginButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityLauncher.launchLoginActivity();
					}
				});
				builder.setNeutralButton(R.string.signupButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityLauncher.launchActivity(SignUpActivity.class);
					}
				});
				// The platform, not this call order, places the positive, neutral and negative
				// buttons on screen.
				builder.setNegativeButton(R.string.signUpWithFb, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityLauncher.launchActivityHome(HomeActivity.class);
					}
				});
			}
		});
	}

	public static void showOKDialog(final int titleId, final int messageId) {
		// With no listener the OK button only closes the dialog.
		showOKDialog(titleId, messageId, null);
	}

	public static void showOKDialog(final int titleId, final int messageId, final DialogInterface.OnClickListener listener) {
		showOnCurrentActivity(new DialogFactory() {
			@Override
			public void build(Activity activity, AlertDialog.Builder builder) {
				builder.setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.ok, listener);
			}
		});
	}

	public static void showOKDialog(final String title, final String message, final DialogInterface.OnClickListener listener,
			final String buttonText) {
		showOnCurrentActivity(new DialogFactory() {
			@Override
			public void build(Activity activity, AlertDialog.Builder builder) {
				builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, listener);
			}
		});
	}

	/**
	 * The negative button only closes the dialog.
	 */
	public static void showDialogWithPositiveNegativeButton(final int titleId, final int messageId, final int positiveTextId,
			final int negativeTextId, final DialogInterface.OnClickListener positiveListener) {
		showOnCurrentActivity(new DialogFactory() {
			@Override
			public void build(Activity activity, AlertDialog.Builder builder) {
				builder.setTitle(titleId).setMessage(messageId);
				builder.setPositiveButton(positiveTextId, positiveListener);
				builder.setNegativeButton(negativeTextId, null);
			}
		});
	}

	/**
	 * Yes drops the changes by closing the current screen; no stays on it.
	 */
	public static void showUnsavedChangesDialog() {
		showOnCurrentActivity(new DialogFactory() {
			@Override
			public void build(final Activity activity, AlertDialog.Builder builder) {
				builder.setTitle(R.string.title_save_dialog).setMessage(R.string.confirmExit);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This is the activity the dialog was shown on, even if another screen
						// came up since.
						activity.finish();
					}
				});
				builder.setNegativeButton(R.string.no, null);
			}
		});
	}

	private interface DialogFactory {
		void build(Activity activity, AlertDialog.Builder builder);
	}

	private static void showOnCurrentActivity(final DialogFactory factory) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Looked up when the runnable runs, not when asked, so a dialog asked for from a
				// background thread goes to whatever screen is showing then.
				Activity activity = EvbeNorAplication.get().getCurrentActivity();
				// Showing a dialog on a finishing activity would fail with a window error.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				factory.build(activity, builder);
				builder.show();
			}
		});
	}

	private static void runOnUiThread(final Runnable runnable) {
		// On the main thread the dialog is shown before this method returns; from other threads it
		// is posted, and dialogs appear in the order asked.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			HANDLER.post(runnable);
		}
	}

}
