package com.evbenor.commons.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evbenor.EvbeNorAplication;

public final class MarketUtils {

	private MarketUtils() {
	}

	/**
	 * Asks the user to update the app; may be called from any thread. The positive button opens
	 * the package's page in the market.
	 */
	public static void showUpdateDialog(final int titleRes, final int messageRes, final String packageName) {
		final Activity activity = EvbeNorAplication.get().getCurrentActivity();
		// With no current activity the dialog is skipped and nothing is reported.
		if (activity == null) {
			return;
		}
		// Dialogs must be built on the UI thread, whatever thread calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName)));
							}
						}).show();
			}
		});
	}
}
