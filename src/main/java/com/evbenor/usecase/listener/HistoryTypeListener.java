/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * payload-free success hook.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface HistoryTypeListener {

    void onStartHistoryTypeLoad();

    void onFinishInvalidHistoryTypeLoad(AndroidException ex);

    void onFinishSuccessfulHistoryTypeLoad();

}
