/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of DayEatTrack.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.DayEatTrack;

import java.util.List;

public interface HistoryDayListener {

    void onStartHistoryDayLoad();

    void onFinishInvalidHistoryDayLoad(AndroidException ex);

    void onFinishSuccessfulHistoryDayLoad(List<DayEatTrack> result);

}
