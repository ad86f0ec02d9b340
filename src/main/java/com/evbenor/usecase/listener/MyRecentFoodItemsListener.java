/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a FeedResult of Food, not a SearchResult.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.FeedResult;

public interface MyRecentFoodItemsListener {

    void onStartMyRecentFoodItemsSearch();

    void onFinishInvalidMyRecentFoodItemsSearch(AndroidException ex);

    void onFinishSuccessfulMyRecentFoodItemsSearch(FeedResult<Food> feed);
}
