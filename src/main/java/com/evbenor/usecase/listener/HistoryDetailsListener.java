/*
 * Callback contract for one load: a start hook, a failure hook receiving an AndroidException, and
 * a success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface HistoryDetailsListener {

    void onStartHistoryDetailsLoad();

    void onFinishInvalidHistoryDetailsLoad(AndroidException e);

    void onFinishSuccessfulHistoryDetailsLoad();
}
