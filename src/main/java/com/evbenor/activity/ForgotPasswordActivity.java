/*
 * Requests a password reset for a typed email address. The reset button passes the email to the
 * use case and starts the request. On success the screen finishes, shows a confirmation toast and
 * opens login. The back key also opens login.
 */
package com.evbenor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.ForgotPasswordUseCase;
import com.evbenor.usecase.listener.ForgotPasswordListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class ForgotPasswordActivity extends AbstractActivity implements ForgotPasswordListener {

	@Inject
	private ForgotPasswordUseCase forgotPasswordUseCase;
	@InjectView(R.id.email)
	private TextView emailTextView;
	@InjectView(R.id.resetPasswordButton)
	private Button resetPasswordButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_activity);
			setSubHeaderTitle(R.id.forgot_password_header, R.string.forgotPasswordTitle);
		forgotPasswordUseCase.setListener(this);
		
		// The email is read at the moment of the tap, so edits made before pressing the button are
		// what the use case receives.
		resetPasswordButton.setOnClickListener(new AsyncOnClickListener() {
			public void onAsyncRun(View view) {
				forgotPasswordUseCase.setEmail(emailTextView.getText().toString());
				forgotPasswordUseCase.forgotPassword();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Login is launched, and the key is still passed to the superclass, so the default
			// back handling also runs.
			ActivityLauncher.launchLoginActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean hasOptionsMenu() {
		// Unlike the login screen, this screen opts out of the options menu.
		return false;
	}
	
	@Override
	public void onStartForgotPassword() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulForgotPassword() {
		executeOnUIThread(new Runnable() {
			public void run() {
				// Finishing first keeps this screen out of the back stack beneath login; the
				// progress bar is not dismissed explicitly on this path.
				finish();
				ToastUtils.show(R.string.forgotPasswordMessage);
				ActivityLauncher.launchLoginActivity();
			}
		});
	}

	@Override
	public void onFinishInvalidForgotPassword(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		throw androidException;
	}
}
