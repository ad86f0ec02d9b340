/*
 * Shows and changes how the user's location is set, either by GPS or by a typed zip code or
 * address. On create the activity registers as the use case's listener and fetches the current
 * settings on another thread; the result fills the zip label and the radio buttons. Radio taps
 * switch the use case's location type and show or hide the zip entry. The header Save button
 * passes the typed text to the use case and starts the change, and success returns to the home
 * screen. Use-case callbacks post their view updates to the UI thread before touching views.
 */
package com.evbenor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.StringUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.LocationType;
import com.evbenor.domain.api.LocationSettings;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.ChangeLocationUseCase;
import com.evbenor.usecase.listener.ChangeLocationListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class ChangeLocationActivity extends AbstractActivity implements ChangeLocationListener {

	@Inject
	private ChangeLocationUseCase changeLocationUseCase;
	@InjectView(R.id.currentZipCode)
	private TextView currentZipCode;
	@InjectView(R.id.locationByGPS)
	private RadioButton locationByGPS;
	@InjectView(R.id.locationByZip)
	private RadioButton locationByZip;
	@InjectView(R.id.byZipCodeLayout)
	private LinearLayout byZipCodeLayout;
	@InjectView(R.id.newZipCodeOrAddress)
	private EditText newZipCodeOrAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_location_activity);
		setSubHeaderTitle(R.id.change_location_header, R.string.changeLocationTitle);
		initHeaderButton(R.string.save, new AsyncOnClickListener() {
			@Override
			public void onAsyncRun(View view) {
				// The typed text is passed whichever radio is checked; the use case receives it
				// together with the type last set by a radio tap.
				changeLocationUseCase.setZipOrAddress(newZipCodeOrAddress.getText().toString());
				changeLocationUseCase.changeLocation();
			}
		});
		// The listener is set before the background fetch starts, so the fetch's start and finish
		// callbacks reach this activity.
		changeLocationUseCase.setListener(this);
		ThreadUtils.execute(new Runnable() {
			public void run() {
				changeLocationUseCase.getCurrentLocation();
			}
		});

		locationByZip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byZipCodeLayout.setVisibility(View.VISIBLE);
				changeLocationUseCase.setLocationType(LocationType.BY_ZIPCODE);
			}
		});

		locationByGPS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byZipCodeLayout.setVisibility(View.GONE);
				changeLocationUseCase.setLocationType(LocationType.BY_GPS);
			}
		});

	}

	@Override
	public void onStartChangeLocation() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulChangeLocation(final String location) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// The toast only appears for a non-empty location, but navigation home happens in
				// either case.
				if (StringUtils.isNotEmpty(location)) {
					ToastUtils.show(LocalizationUtils.getString(R.string.newZipCodeMessage, location));
				}
				ActivityLauncher.launchHomeActivity();
			}
		});
	}

	@Override
	public void onFinishInvalidChangeLocation(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		// After the progress bar is dismissed, the exception is rethrown to whoever invoked the
		// callback. If nothing catches it, it reaches the default handler installed by the
		// application.
		throw androidException;
	}

	@Override
	public void onStartGetLocation() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulGetLocation(final LocationSettings locationSettings) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				currentZipCode.setText(LocalizationUtils.getString(R.string.currentZipCode, locationSettings.getZipCode()));
				// Any type other than BY_GPS, including null, selects zip mode and reveals the
				// entry field, the same as tapping the zip radio.
				if (LocationType.BY_GPS.equals(locationSettings.getLocationType())) {
					locationByGPS.setChecked(true);
				} else {
					locationByZip.setChecked(true);
					byZipCodeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onFinishInvalidGetLocation(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		throw androidException;
	}

}
