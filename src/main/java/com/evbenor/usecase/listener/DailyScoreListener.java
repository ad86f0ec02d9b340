/*
 * Callback contract for one load: a start hook, a failure hook receiving an AndroidException, and
 * a success hook that delivers a ScoreHistory.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.ScoreHistory;

public interface DailyScoreListener {

    void onStartDailyScore();

    void onFinishInvalidDailyScore(AndroidException ex);

    void onFinishSuccessfulDailyScore(ScoreHistory result);
}
