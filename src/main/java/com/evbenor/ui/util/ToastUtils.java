/*
 * Shows centered toasts from resource ids or strings. The show methods display directly on the
 * calling thread. The showOnUIThread methods send the text to a shared handler, whose
 * handleMessage displays it.
 */
package com.evbenor.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.evbenor.EvbeNorAplication;

public final class ToastUtils {
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class, and
	 * queued toasts are shown on that thread.
	 */
	private final static Handler HANDLER = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String text = (String) message.obj;
			ToastUtils.showToast(text);
        }
    };
	
	/**
	 * Calling this triggers class initialization, so HANDLER is created on the caller's thread;
	 * call it from the main thread before any showOnUIThread.
	 */
	public final static void init() {
		
	}
	
	public static void showOnUIThread(final String message) {
		// The text travels in obj; handleMessage never reads the what value 1.
		HANDLER.sendMessage(HANDLER.obtainMessage(1, message));
	}
	
	public static void showOnUIThread(final int messageId) {
		HANDLER.sendMessage(HANDLER.obtainMessage(1, LocalizationUtils.getString(messageId)));
	}
	
	public static void show(final int messageId) {
		showToast(LocalizationUtils.getString(messageId));
	}

	public static void show(final String message) {
		showToast(message);
	}

	public static void show(final String message, final int duration) {
		showToast(message, duration);
	}
	
	public static void showNotImplemented() {
		showToast("This feature is not implemented yet", Toast.LENGTH_SHORT);
	}

	private static void showToast(final String message) {
		// Toasts without an explicit duration are shown long.
		showToast(message, Toast.LENGTH_LONG);
	}
	
	private static void showToast(final String message, final int duration) {
		Context context = EvbeNorAplication.get();
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}
