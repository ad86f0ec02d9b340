/*
 * Callback contract for one save: start, failure with an AndroidException, and success carrying a
 * String.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface SaveFoodListener {

    void onStartSaveFood();

    void onFinishInvalidSaveFood(AndroidException ex);

    void onFinishSuccessfulSaveFood(String result);
}
