/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a plain List of VenueFood.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;

import java.util.List;

public interface FicFoodItemsSearchListener {

    void onStartFicFoodItemsSearch();

    void onFinishInvalidFicFoodItemsSearch(AndroidException ex);

    void onFinishSuccessfulFicFoodItemsSearch(List<VenueFood> result);

}
