/*
 * Lists the averages of one battery, month by month, with arrows to step between months. The
 * battery extra selects the data. The use case loads on a background thread, first with a null
 * date and later with the calendar's date after each arrow click. Its success callback then
 * replaces the list, relabels the month and sets which arrows are shown. Tapping a row opens the
 * day view for that row's date.
 */
package com.evbenor.activity.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.AverageBattery;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.HistoryTypeUseCase;
import com.evbenor.usecase.listener.HistoryTypeListener;
import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class HistoryTypeActivity extends AbstractListActivity<AverageBattery> implements
		HistoryTypeListener {

	@InjectView(R.id.month)
	private TextView month;

	@InjectView(R.id.previous)
	private ImageView previous;

	@InjectView(R.id.next)
	private ImageView next;

	@InjectExtra("battery")
	private AverageBattery battery;

	/**
	 * Month being shown. It starts at the current time, is moved by the arrow handlers, and is
	 * read back in the success callback.
	 */
	private Calendar currentCalendar = new GregorianCalendar();

	/**
	 * The current month and year, from the deprecated Date API.
	 */
	private int actualMonth = (new Date()).getMonth();
	/**
	 * getYear counts from 1900, but both this value and the one it is compared with use that
	 * offset, so they can be compared directly.
	 */
	private int actualYear = (new Date()).getYear();

	private HistoryBatteriesAdapter<AverageBattery> batteriesAdapter;

	/**
	 * Formats the month label as the full month name and a four-digit year in the default locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");

	@Inject
	private HistoryTypeUseCase historyTypeUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_type_activity);

		setSubHeaderTitle(R.id.history_header, R.string.historyType);
		historyTypeUseCase.setListener(this);

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				historyTypeUseCase.setBattery(battery);
				// The title is set again here, now formatted with the battery's name.
				setSubHeaderTitle(R.id.history_header,
						LocalizationUtils.getString(R.string.historyType, battery.getBatteryName()));
				// The first load passes null. Arrow clicks pass the calendar's time instead.
				historyTypeUseCase.init(null);
			}
		});

		batteriesAdapter = new HistoryBatteriesAdapter<AverageBattery>(this, false);

		setListAdapter(batteriesAdapter);

		AsyncOnClickListener previousTimeListener = new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(View v) {
				// The calendar is moved before loading, so the label set in the callback matches
				// the month requested. Calendar.add rolls the year over, so one month back from
				// January gives December of the year before.
				currentCalendar.add(Calendar.MONTH, -1);
				historyTypeUseCase.init(currentCalendar.getTime());
			}
		};

		AsyncOnClickListener nextTimeListener = new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(View v) {
				currentCalendar.add(Calendar.MONTH, +1);

				historyTypeUseCase.init(currentCalendar.getTime());

			}
		};

		getListView().getEmptyView().setVisibility(View.GONE);

		// The label shows the current month before the first load returns.
		month.setText(sdf.format(currentCalendar.getTime()));

		previous.setOnClickListener(previousTimeListener);

		next.setOnClickListener(nextTimeListener);

	}

	@Override
	public void onFinishInvalidHistoryTypeLoad(AndroidException exc) {
		dismissProgressBarOnUIThread();
		// Hides the progress bar, then rethrows the load error.
		throw exc;
	}

	@Override
	protected void onListItemClick(AverageBattery averageBattery) {
		Date date = averageBattery.getDate();
		Bundle bundle = new Bundle();
		// The same date is used as both bounds, so the day view covers that single day.
		bundle.putSerializable("dateFrom", date);
		bundle.putSerializable("dateTo", date);

		ActivityLauncher.launchActivity(HistoryDayActivity.class, bundle);

	}

	@Override
	public void onFinishSuccessfulHistoryTypeLoad() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				batteriesAdapter.replaceAll(historyTypeUseCase.getBatteries());
				dismissProgressBar();
				month.setText(sdf.format(currentCalendar.getTime()));
				// No navigation past the current month
				if (actualMonth == currentCalendar.getTime().getMonth() && actualYear == currentCalendar.getTime().getYear()) {
					// INVISIBLE rather than GONE keeps the arrow's space in the layout, so the
					// month label does not shift.
					next.setVisibility(View.INVISIBLE);
				} else {
					next.setVisibility(View.VISIBLE);
				}
				// The previous arrow is shown only when the use case reports earlier data.
				if (historyTypeUseCase.isHasPreviousInformation()) {
					previous.setVisibility(View.VISIBLE);
				} else {
					previous.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	@Override
	public void onStartHistoryTypeLoad() {
		showProgressBarOnUIThread();
	}

}
