/*
 * Callback contract for one load: start, failure with an AndroidException, and a success hook that
 * passes nothing.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface HistoryListener {

    void onStartHistoryLoad();

    void onFinishInvalidHistoryLoad(AndroidException ex);

    void onFinishSuccessfulHistoryLoad();
}
