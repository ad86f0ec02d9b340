/*
 * Fetches the score history for a date set beforehand and passes it to the listener, or passes the
 * AndroidException if the API call fails.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.ScoreHistory;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.DailyScoreListener;
import com.google.inject.Inject;

import java.util.Date;

public class DailyScoreUseCase extends AbstractUseCase<DailyScoreListener> {

	/**
	 * Passed as it is to getScoreHistory; it is null if setDate was never called.
	 */
	private Date date;

	@Inject
	public DailyScoreUseCase(APIService apiService) {
		super(apiService);
	}

	public void getDailyScore() {
		getListener().onStartDailyScore();

		try {
			ScoreHistory result = getApiService().getScoreHistory(date);
			getListener().onFinishSuccessfulDailyScore(result);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidDailyScore(exception);
		}
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
