/*
 * Callback contract for removing an item: a start hook, a failure hook with an AndroidException,
 * and a success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface HistoryRemoveFoodItemListener {
    void onStartHistoryRemoveFoodItem();

    void onFinishInvalidHistoryRemoveFoodItem(AndroidException ex);

    void onFinishSuccessfulHistoryRemoveFoodItem();
}
