/*
 * Callback contract for one request: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a Rating.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Rating;

public interface MyRatingFoodItemListener {

    void onStartRatingFoodItem();

    void onFinishInvalidRatingFoodItem(AndroidException ex);

    void onFinishSuccessfulRatingFoodItem(Rating rating);
}
