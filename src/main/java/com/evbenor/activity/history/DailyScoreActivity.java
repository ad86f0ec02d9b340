/*
 * Marks, on a month calendar, the days that have a typed score. Resuming the screen or changing
 * month sends the calendar's selected day to the injected use case, which answers through the
 * listener callbacks below; these toggle the progress bar and then either mark days or rethrow the
 * failure.
 */
package com.evbenor.activity.history;

import android.graphics.Color;
import android.os.Bundle;

import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Score;
import com.evbenor.domain.ScoreHistory;
import com.evbenor.ui.view.calendar.CalendarDayMarker;
import com.evbenor.ui.view.calendar.CalendarView;
import com.evbenor.usecase.DailyScoreUseCase;
import com.evbenor.usecase.listener.DailyScoreListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyScoreActivity extends AbstractActivity implements DailyScoreListener {

	@Inject
	private DailyScoreUseCase dailyScoreUseCase;

	private CalendarView calendarView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_score_activity);

		setSubHeaderTitle(R.id.dailyScoreHeader, R.string.dailyScoreTitle);

		// Registered before any load is started, so the callbacks below reach this activity.
		this.dailyScoreUseCase.setListener(this);

		this.calendarView = (CalendarView) findViewById(R.id.calendar_view);

		this.calendarView.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {

			@Override
			public void onMonthChanged(CalendarView calendarMonthView) {
				getDailyScore();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				getDailyScore();
			}

		});
	}

	private void getDailyScore() {
		ThreadUtils.execute(new Runnable() {
			@Override
			@SuppressWarnings("boxing")
			public void run() {
				// The use case reads the date from its own state, so setDate must come before
				// getDailyScore.
				DailyScoreActivity.this.dailyScoreUseCase.setDate(DailyScoreActivity.this.calendarView.getSelectedDay().getTime());
				DailyScoreActivity.this.dailyScoreUseCase.getDailyScore();
			}
		});
	}

	@Override
	public void onStartDailyScore() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulDailyScore(final ScoreHistory scoreHistory) {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				List<CalendarDayMarker> dayMarkerList = new ArrayList<CalendarDayMarker>();
				for (Score score : scoreHistory.getScores()) {

					// Scores with a null type are skipped, so their days stay unmarked; every
					// other score marks its day in dark gray.
					if (score.getScoreType() != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(score.getDate());
						dayMarkerList.add(new CalendarDayMarker(calendar, Color.DKGRAY));
					}
				}
				// Runs inside the UI-thread task because it changes the calendar view.
				DailyScoreActivity.this.calendarView.setDaysWithEvents(dayMarkerList);
				dismissProgressBar();
			}
		});
	}

	@Override
	public void onFinishInvalidDailyScore(AndroidException ex) {
		dismissProgressBarOnUIThread();
		// Rethrown after the progress bar is hidden, so the failure still reaches whoever invoked
		// the callback.
		throw ex;
	}

}
