/*
 * Catches uncaught throwables and picks how each one reaches the user. uncaughtException sorts
 * them by exception type and thread name. Business and application exceptions raised off the main
 * thread become toasts with text from ErrorCodeMappingRegistry. An unauthorized client or an
 * outdated API version leads to a logout with a dialog queued. Everything else may be reported
 * through ExceptionReporter and is then handed to the default handler saved when the singleton was
 * built.
 */
package com.evbenor.exception;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.ApplicationException;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.commons.exception.InvalidApiVersionException;
import com.evbenor.commons.exception.UnAuthorizedClientException;
import com.evbenor.commons.util.MarketUtils;
import com.evbenor.domain.Application;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.AndroidUtils;
import com.evbenor.ui.util.ToastUtils;

public class ExceptionHandler extends Handler implements Thread.UncaughtExceptionHandler {

	private static final String MAIN_NAME = "main";
	private static final String TAG = ExceptionHandler.class.getSimpleName();

	/**
	 * Built at class initialization through Handler's no-argument constructor, which binds to the
	 * Looper of the initializing thread, so that thread needs a Looper.
	 */
	private static final ExceptionHandler INSTANCE = new ExceptionHandler();

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private ExceptionReporter reporter;

	private ExceptionHandler() {
		super();
		// Keeps whatever default handler existed at construction; the Throwable path forwards to
		// it.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		reporter = new ExceptionReporter();
	}

	public static ExceptionHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Business and application exceptions raised outside the main thread are
	 * shown to the user as a message; everything else is passed on to the
	 * default uncaught exception handler.
	 */
	@Override
	public void uncaughtException(Thread thread, final Throwable throwable) {
		// A thread counts as main only when its name is "main". Calls whose argument has the
		// static type Throwable bind to the private Throwable overload, so on the main thread
		// business and application exceptions are reported and forwarded, not toasted. The casts
		// in the other branches select the message overloads.
		final Boolean mainThread = thread.getName().equals(MAIN_NAME);
		if (throwable instanceof BusinessException) {
			if (mainThread) {
				handleException(thread, throwable);
			} else {
				if (throwable instanceof UnAuthorizedClientException) {
					handleUnAuthorizedClient(thread, (UnAuthorizedClientException) throwable);
				} else {
					handleException(thread, (BusinessException) throwable);
				}
			}
		} else if (throwable instanceof ApplicationException) {
			if (mainThread) {
				handleException(thread, throwable);
			} else {
				handleException(thread, (ApplicationException) throwable);
			}
		} else if (throwable instanceof InvalidApiVersionException) {
			handleInvalidApiVersion(thread, (InvalidApiVersionException) throwable);
		} else {
			handleException(thread, throwable);
		}
	}

	/**
	 * Uses the exception's own message unless it carries an error code; then the registry's text
	 * for that code replaces it. For example, a code mapped to R.string.invalidEmail shows that
	 * string. The toast goes through showOnUIThread because this runs from background threads.
	 */
	public void handleException(Thread thread, final BusinessException businessException) {
		String message = businessException.getMessage();
		if (businessException.getErrorCode() != null) {
			message = ErrorCodeMappingRegistry.getInstance().getMessageFor(businessException.getErrorCode());
		}

		ToastUtils.showOnUIThread(message);
	}

	private void handleException(Thread thread, final ApplicationException applicationException) {
		final String message = ErrorCodeMappingRegistry.getInstance().getMessageFor(
				applicationException.getErrorCode());
		Log.e(TAG, message, applicationException);

		ToastUtils.showOnUIThread(message);
	}

	/**
	 * Sends a report only outside the production environment, then always forwards to the saved
	 * default handler.
	 */
	private void handleException(Thread thread, final Throwable throwable) {
		if (!Application.ApplicationProvider.PRODUCTION_ENVIRONMENT) {
			reporter.reportException(thread, throwable);
		}
		defaultExceptionHandler.uncaughtException(thread, throwable);
	}

	/**
	 * Registers a login runnable that shows an OK dialog, then logs out; the dialog is not shown
	 * directly from this thread.
	 */
	private void handleUnAuthorizedClient(Thread thread, UnAuthorizedClientException exception) {
		EvbeNorAplication.get().setLoginRunnable(new Runnable() {
			@Override
			public void run() {
				AlertDialogUtils.showOKDialog(R.string.unAuthorizedClientTitle, R.string.unAuthorizedClientMessage,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}
		});
		EvbeNorAplication.get().logout();
	}

	private void handleInvalidApiVersion(Thread thread, InvalidApiVersionException exception) {
		Log.w(TAG, exception.getMessage());

		Runnable beforeLoginRunnable = new Runnable() {
			@Override
			public void run() {
				MarketUtils.showUpdateDialog(R.string.updateAppTitle, R.string.updateAppMessage,
						AndroidUtils.getPackageName());
			}
		};
		// When getUser_2 returns a user, the update dialog is deferred as the login runnable and a
		// logout follows. Otherwise the dialog is shown at once on the current thread.
		if (EvbeNorAplication.get().getUser_2() != null) {
			EvbeNorAplication.get().setLoginRunnable(beforeLoginRunnable);
			EvbeNorAplication.get().logout();
		} else {
			beforeLoginRunnable.run();
		}
	}
}
