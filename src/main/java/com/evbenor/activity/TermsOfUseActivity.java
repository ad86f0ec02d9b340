/*
 * Shows the terms-of-use HTML passed in as an extra and returns the user's choice to the caller:
 * accept finishes with RESULT_OK, while cancel finishes with RESULT_CANCELED and shows a toast.
 */
package com.evbenor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.ToastUtils;

import roboguice.inject.InjectExtra;

public class TermsOfUseActivity extends AbstractActivity {

	private static final String TAG = "TermsOfUseActivity";
	public static final String TERMS_OF_USE_EXTRA = "termsOfUse";
	/**
	 * Request code that the caller pairs with RESULT_OK to decide whether to continue.
	 */
	public static final int TERMS_OF_USE_REQUEST_CODE = 1;
	
	@InjectExtra(TERMS_OF_USE_EXTRA)
	private String termsOfUse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use_activity);
		setSubHeaderTitle(R.id.termsOfUseHeader,R.string.termsOfUse);
		WebView webview = (WebView) findViewById(R.id.termsOfUseWebview);
		// No base URL is given, so the HTML is rendered directly from the string.
		webview.loadDataWithBaseURL(null, termsOfUse, "text/html", "UTF-8", null);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				// finish does not end the method, so the toast still appears as the screen closes.
				ToastUtils.show(R.string.termsOfUseCancelMsg);
			}
		});
		
		Button accept = (Button) findViewById(R.id.accept);
		accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG,"Accepted Terms of Use");
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public boolean hasOptionsMenu() {
		// Unlike the sign-up screen, this screen offers no options menu.
		return false;
	}
}
