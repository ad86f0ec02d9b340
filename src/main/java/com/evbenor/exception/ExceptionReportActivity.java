/*
 * Turns three Intent extras into a plain-text report and shows it in a dialog below an explanation
 * text. On Send it passes the report through a chooser to any app that handles message/rfc822.
 * Send, Cancel and cancelling the dialog each finish the activity, so it never stays on screen
 * behind the dialog.
 */
package com.evbenor.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evbenor.evbenor.R;

/**
 * Opened from the crash notification: shows where and when the error happened and offers to send
 * the report by e-mail.
 */
public class ExceptionReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra shows up as the text null, and the same string is both shown and mailed.
		final String report = "Thread: " + getIntent().getStringExtra("threadName") + "\nTime: "
				+ getIntent().getStringExtra("exceptionTime") + "\n\n" + getIntent().getStringExtra("stackTrace");

		new AlertDialog.Builder(this).setTitle(R.string.exceptionReport_dialogTitle)
				.setMessage(getString(R.string.exceptionReport_dialogText) + "\n\n" + report)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mail = new Intent(Intent.ACTION_SEND);
						mail.setType("message/rfc822");
						mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.exceptionReport_dialogTitle));
						mail.putExtra(Intent.EXTRA_TEXT, report);
						startActivity(Intent.createChooser(mail, getString(R.string.sendMail)));
						// finish runs as soon as the chooser starts, so the activity does not wait
						// for the mail to be sent.
						finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).show();
	}

}
