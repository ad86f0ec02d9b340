/*
 * Callback contract for one lookup: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of Venue.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Venue;

import java.util.List;

public interface FoodNearMeListener {

    void onStartFoodNearMe();

    void onFinishInvalidFoodNearMe(AndroidException ex);

    void onFinishSuccessfulFoodNearMe(List<Venue> venues);
}
