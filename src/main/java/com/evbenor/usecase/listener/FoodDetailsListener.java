/*
 * Callback contract for one load: start, failure with an AndroidException, and a success hook
 * without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface FoodDetailsListener {

    void onStartFoodDetailsLoad();

    void onFinishInvalidFoodDetails(AndroidException ex);

    void onFinishSuccessfulFoodDetails();

}
