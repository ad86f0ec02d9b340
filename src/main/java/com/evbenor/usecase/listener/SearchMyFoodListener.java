/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a SearchResult of Food.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;

public interface SearchMyFoodListener {

    void onStartMyFoodSearch();

    void onFinishInvalidMyFoodSearch(AndroidException ex);

    void onFinishSuccessfulMyFoodSearch(SearchResult<Food> result);
}
