/*
 * Collects the sign-up form, prefilled from intent extras when present, and runs a two-stage flow
 * through the injected use case. A click copies every field into the use case on a worker thread
 * and asks for the terms of use. The returned text opens the terms screen for a result, and only
 * an accepted result starts the actual sign-up on another worker thread. The use case reports back
 * through listener callbacks that can arrive off the UI thread, so each callback clears progress
 * or launches screens on the UI thread.
 */
package com.evbenor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Gender;
import com.evbenor.ui.view.DateEditText;
import com.evbenor.usecase.SignUpUseCase;
import com.evbenor.usecase.listener.SignUpListener;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class SignUpActivity extends AbstractActivity implements SignUpListener {

	private static final String TAG = "SignUpActivity";

	@InjectView(R.id.signupButton)
	private Button signUpButton;

	@Inject
	private SignUpUseCase signUpUseCase;

	@InjectView(R.id.firstName)
	private EditText firstNameEditText;

	@InjectView(R.id.lastName)
	private EditText lastNameEditText;

	@InjectView(R.id.email)
	private EditText emailEditText;

	@InjectView(R.id.zipCode)
	private EditText zipCodeEditText;

	@InjectView(R.id.password)
	private EditText passwordEditText;

	@InjectView(R.id.reEnterPassword)
	private EditText reEnterPasswordEditText;
	
	@InjectView(R.id.telephoneArea)
	private EditText telephoneAreaEditText;
	
	@InjectView(R.id.telephone)
	private EditText telephoneEditText;

	@InjectView(R.id.birthDate)
	private DateEditText birthDateEditText;

	@InjectView(R.id.radioMale)
	private RadioButton maleRadioButton;
	
	@InjectView(R.id.radioFemale)
	private RadioButton femaleRadioButton;

	/**
	 * Raw birthday extra, expected as month/day/year separated by slashes; it is used only to seed
	 * the date picker.
	 */
	private String birthday;

	/**
	 * Extras from the launching intent, or null when the screen opens without prefill; setValues
	 * reads from it.
	 */
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_activity);
		setSubHeaderTitle(R.id.signup_header, R.string.signUpTitle);
		
		// Prefill the form from the intent extras when present.
		bundle = getIntent().getExtras();
        if(bundle!=null) {
        	setValues();
        	birthday = bundle.getString("birthday");
        	// Splitting "07/15/1990" gives month 07, day 15 and year 1990, so DateUtils.getDate
        	// receives 1990, 6, 15: year first, month reduced by one, then day.
        	String[] birthdayArr = birthday.split("/");
        	Log.d("Test", "birthday :" + birthday.toString());
        	birthDateEditText.init(this, DateUtils.getDate(Integer.parseInt(birthdayArr[2].trim()), Integer.parseInt(birthdayArr[0].trim()) - 1, Integer.parseInt(birthdayArr[1].trim())));
        } else {
        	// Without extras the picker starts at the current date.
        	birthDateEditText.init(this, DateUtils.now());
        }
		
		// Registered before any click so that termsOfUse and signUp can report back to this
		// screen.
		signUpUseCase.setListener(this);

		signUpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "signUpButton.setOnClickListener - onClick");
				// The form is read and the use case called on a worker thread, so the callbacks
				// that follow arrive off the UI thread.
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
						Log.i(TAG,
								"signUpButton.setOnClickListener - onClick - ThreadUtils.execute - run");
						signUpUseCase.setFirstName(firstNameEditText.getText().toString());
						signUpUseCase.setLastName(lastNameEditText.getText().toString());
						signUpUseCase.setEmail(emailEditText.getText().toString());
						signUpUseCase.setZipCode(zipCodeEditText.getText().toString());
						signUpUseCase.setAreaCode(telephoneAreaEditText.getText().toString());
						signUpUseCase.setTelephoneNumber(telephoneEditText.getText().toString());
						signUpUseCase.setPassword(passwordEditText.getText().toString());
						signUpUseCase.setReEnterPassword(reEnterPasswordEditText.getText().toString());
						signUpUseCase.setBirthDate(birthDateEditText.getBirthDate());
						// If neither radio button is checked, no gender is set and the use case
						// keeps whatever it already holds.
						if (maleRadioButton.isChecked()) {
							signUpUseCase.setGender(Gender.MALE);
						} else if (femaleRadioButton.isChecked()) {
							signUpUseCase.setGender(Gender.FEMALE);
						}
						// This only fetches the terms; signUp waits until the terms screen returns
						// RESULT_OK.
						signUpUseCase.termsOfUse();
					}
				});
			}
		});
	}

	private void setValues() {
		emailEditText.setText(bundle.getString("email"));
		// The prefilled email is made read-only, while the other prefilled fields stay editable.
		emailEditText.setEnabled(false);
		firstNameEditText.setText(bundle.getString("first_name"));
    	lastNameEditText.setText(bundle.getString("last_name"));
    	birthDateEditText.setText(bundle.getString("birthday"));

    	// Any gender value other than "male", compared case-insensitively, selects female.
    	if(bundle.getString("gender").equalsIgnoreCase("male")) {
    		maleRadioButton.setChecked(true);
    		femaleRadioButton.setChecked(false);
    	} else {
    		maleRadioButton.setChecked(false);
    		femaleRadioButton.setChecked(true);
    	}
	}

	@Override
	public boolean hasOptionsMenu() {
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// DateEditText gets the first chance; a null result means the id belongs to another
		// dialog, so the superclass builds it.
		Dialog dialog = DateEditText.onCreateDialog(birthDateEditText, id);
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		// A false return means DateEditText did not prepare this dialog.
		if (!DateEditText.onPrepareDialog(birthDateEditText, id, dialog)) {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public void onStartSignUp() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulSignUp() {
		executeOnUIThread(new Runnable() {
			public void run() {
				dismissProgressBar();
				// The dashboard welcomes the new user (first login) and goes on to the profile.
				ActivityLauncher.launchActivity(DashboardActivity.class, DashboardActivity.FIRST_LOGIN_EXTRA, true);
				finish();
				Log.i(TAG, "User signed up Successfully");
			}
		});
	}

	@Override
	public void onFinishInvalidSignUp(AndroidException androidException) {
		// Progress is cleared before the throw, because the throw ends the callback; the exception
		// propagates to whoever invoked the listener.
		dismissProgressBarOnUIThread();
		throw androidException;
	}

	@Override
	public void onFinishInvalidTermsOfUse(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		throw androidException;
	}

	@Override
	public void onFinishSuccessfulTermsOfUse(final String termsOfUse) {
		// Launched with a request code so that the accept or cancel outcome comes back to
		// onActivityResult.
		runOnUiThread(new Runnable() {
			public void run() {
				dismissProgressBar();
				Log.i(TAG, "onFinishSuccessfulTermsOfUse");
				ActivityLauncher.launchActivity(TermsOfUseActivity.class,
						TermsOfUseActivity.TERMS_OF_USE_EXTRA, termsOfUse, TermsOfUseActivity.TERMS_OF_USE_REQUEST_CODE);
			}

		});

	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancel or back returns RESULT_CANCELED, which leaves the form open with nothing
		// submitted.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == TermsOfUseActivity.TERMS_OF_USE_REQUEST_CODE) {
			// signUp runs off the UI thread, like termsOfUse, and reports through onStartSignUp
			// and the finish callbacks.
			ThreadUtils.execute(new Runnable() {
				
				@Override
				public void run() {
					Log.i(TAG, "Terms Accepted - Calling Sign Up");
					signUpUseCase.signUp();
				}
			});
		}
	}

	@Override
	public void onStartTermsOfUse() {
		showProgressBarOnUIThread();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An analytics session spans onStart to onStop, and the event is logged each time the
		// screen becomes visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("HomeScreen - SignUpClick");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
