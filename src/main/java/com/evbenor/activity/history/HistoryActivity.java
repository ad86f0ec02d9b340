/*
 * Lists average battery values in a two-section adapter and opens a detail screen for a tapped
 * one. Both onCreate and onRestart ask the use case to load in a ThreadUtils task and install a
 * fresh, empty adapter. The use case reports back through the listener methods, and on success its
 * battery list is copied into the adapter on the UI thread.
 */
package com.evbenor.activity.history;

import android.os.Bundle;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.AverageBattery;
import com.evbenor.usecase.HistoryUseCase;
import com.evbenor.usecase.listener.HistoryListener;
import com.google.inject.Inject;

/**
 * Main activity for the History Screen.
 */
public class HistoryActivity extends AbstractListActivity<AverageBattery> implements HistoryListener {

	/**
	 * Extra key under which the tapped item is passed to HistoryTypeActivity.
	 */
	protected static final String BATTERY = "battery";

	@Inject
	private HistoryUseCase historyUseCase;

	private HistoryBatteriesAdapter<AverageBattery> batteriesAdapter;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);

		setSubHeaderTitle(R.id.history_header, R.string.historyTitle);

		this.historyUseCase.setListener(this);

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				HistoryActivity.this.historyUseCase.init();
			}
		});

		// True adds the separator and a second section, so remainder batteries and the rest are
		// shown apart.
		this.batteriesAdapter = new HistoryBatteriesAdapter<AverageBattery>(this, true);

		setListAdapter(this.batteriesAdapter);
	}

	@Override
	protected void onListItemClick(AverageBattery item) {
		ActivityLauncher.launchActivity(HistoryTypeActivity.class, BATTERY, item);
	}

	@Override
	public void onFinishInvalidHistoryLoad(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public void onFinishSuccessfulHistoryLoad() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Reads the batteries from the use case rather than from a callback argument, so
				// the rows reflect whatever the last init loaded.
				HistoryActivity.this.batteriesAdapter.replaceAll(HistoryActivity.this.historyUseCase.getBatteries());
				dismissProgressBar();
			}
		});
	}

	@Override
	public void onStartHistoryLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				HistoryActivity.this.historyUseCase.init();

			}
		});
		this.batteriesAdapter = new HistoryBatteriesAdapter<AverageBattery>(this, true);

		setListAdapter(this.batteriesAdapter);
	}
}
