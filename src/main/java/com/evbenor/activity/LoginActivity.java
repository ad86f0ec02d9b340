/*
 * Sign-in screen. On create it asks the use case to verify an existing login: onUserLogged means a
 * user is already signed in and routes home, while onUserLoginRequired wires the login and sign-up
 * buttons and runs a pending login action once. The username and password fields carry @FieldModel
 * links to the use case's fields. The version label shows beta text in production and the server
 * URL plus version otherwise. Each start and stop opens and closes an analytics session.
 */
package com.evbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.addmeal.MyFeedFoodItemsActivity;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.annotation.FieldModel;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Application;
import com.evbenor.domain.EndUser;
import com.evbenor.ui.listener.MapperAsyncOnClickListener;
import com.evbenor.ui.util.AndroidUtils;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.LoginUseCase;
import com.evbenor.usecase.listener.LoginListener;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class LoginActivity extends AbstractActivity implements LoginListener {

	@Inject
	private LoginUseCase loginUseCase;
	@FieldModel(field = "username", model = "loginUseCase")
	@InjectView(R.id.username)
	private EditText usernameEditText;
	@FieldModel(field = "password", model = "loginUseCase")
	@InjectView(R.id.password)
	private EditText passwordEditText;
	@InjectView(R.id.forgotPassword)
	private TextView forgotPasswordTextView;
	
	@InjectView(R.id.version)
	private TextView version;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		loginUseCase.setListener(this);
		// verifyLogin runs before any button is wired; the login and sign-up buttons only get
		// click handlers when onUserLoginRequired is called back.
		loginUseCase.verifyLogin();
		
		forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ActivityLauncher.launchActivity(ForgotPasswordActivity.class);
			}
		});
		
		// In production only the version name is shown; other environments prefix it with the
		// server base URL so testers can see which server is in use.
		if (Application.ApplicationProvider.PRODUCTION_ENVIRONMENT) {
			version.setText(LocalizationUtils.getString(R.string.betaVersion,AndroidUtils.getVersionName()));
		} else {
			version.setText(Application.ApplicationProvider.SERVER_BASE_URL + " - v" + AndroidUtils.getVersionName());
		}
	}
	
	@Override
	public boolean hasOptionsMenu() {
		return true;
	}
	
	@Override
	public void onStartLogin() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulLogin() {
		executeOnUIThread(new Runnable() {
			public void run() {
				dismissProgressBarOnUIThread();
				// A user that is not an EndUser, or a null user, goes through onUserLogged, which
				// closes this screen and routes home by user type. An EndUser instead gets the
				// feed screen, and this screen is not finished on that path.
				if (!(EvbeNorAplication.get().getUser_2() instanceof EndUser)) {
					onUserLogged();
					return;
				}
				Intent i = new Intent(LoginActivity.this, MyFeedFoodItemsActivity.class);
				startActivity(i);

			}
		});
	}

	@Override
	public void onFinishInvalidLogin(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		throw androidException;
	}

	@Override
	public void onUserLogged() {
		dismissProgressBarOnUIThread();
		finish();
		ActivityLauncher.launchHomeActivity();
	}

	@Override
	public void onUserLoginRequired() {
		findViewById(R.id.loginButton).setOnClickListener(new MapperAsyncOnClickListener() {
			public void onAsyncRun(View view) {
				loginUseCase.login();
			}
		});

		findViewById(R.id.signupButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ActivityLauncher.launchActivity(SignUpActivity.class);
			}
		});
		
		// The stored runnable runs once and is then cleared, so a later login-required callback
		// does not repeat it.
		if (EvbeNorAplication.get().getLoginRunnable() != null) {
			EvbeNorAplication.get().getLoginRunnable().run();
			EvbeNorAplication.get().setLoginRunnable(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("HomeScreen - LoginClick");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each onStart session is closed here, pairing the analytics session with the screen's
		// visible period.
		FlurryAgent.onEndSession(this);
	}
}
