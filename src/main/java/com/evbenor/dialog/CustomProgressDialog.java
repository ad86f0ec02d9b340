/*
 * Builds its content in code: a row with an indeterminate spinner, followed by the loading text.
 */
package com.evbenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbenor.evbenor.R;

/**
 * Untitled dialog with a spinning progress bar and the "loading" text, shown while work runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		// Must be requested before setContentView below, because Android requires window features
		// to be set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is given in pixels, not density-independent units, so it appears smaller on
		// dense screens.
		layout.setPadding(24, 24, 24, 24);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar);
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setPadding(24, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}

}
