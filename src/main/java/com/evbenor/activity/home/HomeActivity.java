/*
 * Builds the home screen, which starts a food search from typed or spoken text and offers sign-up,
 * login and Facebook connect. A keyboard search action and a recognized voice result both open
 * SearchFoodItemActivity with the same two extras. Facebook login keeps its client in the static
 * mFacebook and requests authorization. The result returns through onActivityResult, and
 * MyDialogListener then starts FacebookLoginAsync. That task reads the "me" profile into this
 * activity's fields, downloads the profile picture and opens SignUpActivity with the profile
 * values as extras. A Flurry session runs from onStart to onStop.
 */
package com.evbenor.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.LoginActivity;
import com.evbenor.activity.SignUpActivity;
import com.evbenor.activity.addmeal.SearchFoodItemActivity;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.intent.VoiceRecognizerIntent;
import com.evbenor.evbenor.R;
import com.evbenor.domain.Application;
import com.evbenor.ui.adapter.AutocompleteFoodListAdapter;
import com.evbenor.ui.listener.LaunchOnClickListener;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Represents the Bon App Activity Home screen which launches:
 *		- Search food by name activity
 *      - Sign up for a new account activity
 *      - Login an existing account activity
 *      - Facebook login
 * And its search input allows:
 * 		- Search food by name
 * 		- Search food by voice
 *
 */
public class HomeActivity extends AbstractActivity{

	@InjectView(R.id.voiceButton)
	private ImageView voiceButton;

	@InjectView(R.id.searchText)
	private AutoCompleteTextView searchAutocompleteText;

	@InjectView(R.id.btn_signup)
	private ImageView signupButton;

    @InjectView(R.id.btn_login)
	private ImageView loginButton;

	@InjectView(R.id.btn_facebook)
	 private ImageView fbLoginButton;

	@InjectView(R.id.top_layout)
	 private RelativeLayout topLayout;

	/** The application. */
	private Application application = Application.APPLICATION_PROVIDER.get();

	 // variable declaration
     Bitmap facebookBitmap = null;
     String firstName = "";
     String lastName = "";
     String fullName = ""; 
     String birthday = "";
     String address = "";
     String gender = "";
     String email = "";
     String fbUsername = "";
     String fbId = "";
     private String fbPictureUrl;
	 public static Facebook mFacebook;
	 AsyncFacebookRunner asyncFacebookRunner; 
	 
	 /**
	 * Called when the activity is first created. This is where you should do all
	 * of your normal static set up to create views, bind data to lists, and so
	 * on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
	 *            null.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		
		// An "fblogin" extra of any value starts the Facebook login at once, the same as tapping
		// the Facebook button.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("fblogin")){
			 
			FlurryAgent.logEvent("HomeScreen - FbConnect Click");
			facebookLogin();
		}
		
		// When Application already holds a user, the top layout is hidden. INVISIBLE still keeps
		// its space in the layout, unlike GONE.
		if(application.getUser_2()!=null)
			topLayout.setVisibility(RelativeLayout.INVISIBLE);

		voiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("HomeScreen - MicrophoneClick");
				// The spoken text comes back in onActivityResult, where
				// VoiceRecognizerIntent.parseActivityResult extracts it.
				VoiceRecognizerIntent.initiateRecord();
			}
		});

		final AutocompleteFoodListAdapter autocompleteAdapter = new AutocompleteFoodListAdapter(this);
		searchAutocompleteText.setAdapter(autocompleteAdapter);

		signupButton.setOnClickListener(new LaunchOnClickListener(SignUpActivity.class));
		loginButton.setOnClickListener(new LaunchOnClickListener(LoginActivity.class));


		searchAutocompleteText
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v,
					final int actionId, final KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed. Any other action returns false,
				// so the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					final Bundle bundle = new Bundle();
					// The "Key" and "flag" extras must match the bundle built in onActivityResult,
					// because both paths feed the same SearchFoodItemActivity.
					bundle.putString("Key", searchAutocompleteText.getText().toString());
					bundle.putString("flag", "0");
                    
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Search Food Item", searchAutocompleteText.getText().toString());
					FlurryAgent.logEvent("FoodSearch", articleParams);
					
					ActivityLauncher.launchActivity(SearchFoodItemActivity.class, bundle);
					handled = true;
				}
				return handled;
			}
		});

		fbLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("HomeScreen - FbConnect Click");
				facebookLogin();
			}
		});
	}
	
	private void facebookLogin() {
		// Every call replaces the static client, so an earlier session object is dropped.
		mFacebook = new Facebook(Application.ApplicationProvider.FACEBOOK_APPID);

		if (!mFacebook.isSessionValid()) {
			// authorize only runs when the new session is not valid. Its outcome is reported to
			// MyDialogListener after onActivityResult forwards the result to authorizeCallback.
			mFacebook.authorize(this, Application.APPLICATION_PROVIDER.FACEBOOK_PERMISSIONS, new MyDialogListener());
		}
	}
	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A null result means the returned activity result was not a voice result, and it is then
		// offered to the Facebook client instead.
		final String voiceResult = VoiceRecognizerIntent.parseActivityResult(requestCode, resultCode, data);
		if (voiceResult != null) {
			searchAutocompleteText.setText(voiceResult);
			final Bundle bundle = new Bundle();
			bundle.putString("Key", searchAutocompleteText.getText().toString());
			bundle.putString("flag", "0");
			ActivityLauncher.launchActivity(SearchFoodItemActivity.class, bundle);
		} else {

			// mFacebook stays null until facebookLogin has run, so results that arrive before any
			// login are ignored.
			if (mFacebook != null) {
				mFacebook.authorizeCallback(requestCode, resultCode,
						data);
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting here and ending in onStop makes each visible period of the activity one
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setVersionName("2");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * doInBackground fetches the profile off the UI thread and writes the outer activity's fields.
	 * onPostExecute, on the UI thread, reads those fields to build the sign-up Intent, so the
	 * order of the two matters.
	 */
	class FacebookLoginAsync extends AsyncTask<Object, Object, Object> {

		String response;
		JSONObject jsonObject;
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The indeterminate dialog stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(HomeActivity.this, "","Loading. Please wait...", true);

		}
		@Override
		protected Void doInBackground(Object... params) {

			try {
				// An IOException leaves response null, which ends the task early through the null
				// check below.
				response = mFacebook.request("me");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Without a profile response there is nothing to read.
			if (response == null) {
				return null;
			}
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			Log.d("facebook",jsonObject.toString());

			// Each field is copied only when its key is present. An absent key keeps the field's
			// earlier value, initially "". For example, a profile without "email" sends "" as the
			// email extra.
			if (jsonObject.has("id")) {
				try {
					fbId = jsonObject.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Facebook id: " + fbId);
			}
			if (jsonObject.has("username")) {
				try {
					fbUsername = jsonObject.getString("username");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Username: " + fbUsername);
			}
			if (jsonObject.has("first_name")) {
				try {
					firstName = jsonObject.getString("first_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "First_Name: " + firstName);
			}
			if (jsonObject.has("last_name")) {
				try {
					lastName = jsonObject.getString("last_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Last_Name: " + lastName);
			}
			if (jsonObject.has("name")) {
				try {
					fullName = jsonObject.getString("name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Full_Name: " + fullName);
			}

			if (jsonObject.has("birthday")) {
				try {
					birthday = jsonObject.getString("birthday");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "BirthDay: " + birthday);
			}
			if (jsonObject.has("gender")) {
				try {
					gender = jsonObject.getString("gender");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Gender: " + gender);
			}

			if (jsonObject.has("email")) {
				try {
					email = jsonObject.getString("email");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("facebook", "Email: " + email);
			}
			try {
				Log.d("facebook", "photo downloading start");
				// The picture URL is built from fbId. When the profile had no id, fbId is still
				// empty.
				fbPictureUrl = "http://graph.facebook.com/" + fbId + "/picture?type=large";
				// A decode or network failure leaves facebookBitmap with its previous value. The
				// bitmap is kept only in this activity and is not passed on.
				facebookBitmap = BitmapFactory.decodeStream((InputStream)new URL(fbPictureUrl).getContent());
				// decodeStream returns null for data it cannot decode, which is logged as "null".
				Log.d("facebook", "photo downloading complete: " + facebookBitmap);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			// This runs even when the profile request failed, because doInBackground returns null
			// in every case.
			progressDialog.dismiss();
			
			Log.d("Test", "birthday :" + birthday.toString());
			// SignUpActivity opens even after a failed request. It then receives whatever values
			// the fields already hold, all "" on a first failed attempt. Username, full name and
			// picture are not passed.
			Intent intent = new Intent(HomeActivity.this, SignUpActivity.class);
			intent.putExtra("fb_id", fbId);
			intent.putExtra("email", email);
			intent.putExtra("first_name", firstName);
			intent.putExtra("last_name", lastName);
			intent.putExtra("birthday", birthday);
			intent.putExtra("gender", gender);
			startActivity(intent);
					
		}

	}
	/**
	 * Receives the outcome of mFacebook.authorize. Only onComplete continues the flow, errors are
	 * just logged and a cancel does nothing.
	 */
	private class MyDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {

			Log.d("facebook", "Authorization complete");
			FacebookLoginAsync facebookLoginAsync = new FacebookLoginAsync();
			// Each completed authorization starts a new task instance, because an AsyncTask can be
			// executed only once.
			facebookLoginAsync.execute();
		}

		

		@Override
		public void onFacebookError(FacebookError e) {
			Log.d("facebook", "FacebookError: " + e.getErrorType());

		}

		@Override
		public void onError(DialogError e) {
			Log.d("facebook", "Error: " + e.getMessage());
		}

		@Override
		public void onCancel() {
		}

	}

}
