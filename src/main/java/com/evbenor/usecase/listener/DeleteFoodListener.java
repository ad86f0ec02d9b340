/*
 * Callback contract for a deletion: a start hook, a failure hook given an AndroidException, and a
 * success hook carrying a String.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface DeleteFoodListener {

    void onStartDeleteFood();

    void onFinishInvalidDeleteFood(AndroidException ex);

    void onFinishSuccessfulDeleteFood(String result);
}
