/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook that delivers a SearchResult wrapper of VenueFood rather than a plain List.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;

public interface FicFoodItemsCompareSearchListener {

    void onStartFicFoodItemsCompareSearch();

    void onFinishInvalidFicFoodItemsCompareSearch(AndroidException ex);

    void onFinishSuccessfulFicFoodItemsCompareSearch(SearchResult<VenueFood> result);

}
