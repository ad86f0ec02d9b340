/*
 * Specializes SearchUseCase for food preferences: the inherited search() reports start, calls
 * doSearch with the text, and hands the API's SearchResult or the caught AndroidException to the
 * listener.
 */
package com.evbenor.usecase;

import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchFoodPreferencesUseCase extends SearchUseCase<FoodPreference> {

    @Inject
    public SearchFoodPreferencesUseCase(
            APIService apiService) {
        super(apiService);
    }

    @Override
    protected SearchResult<FoodPreference> doSearch(String searchValue) {
        return getApiService().searchFoodPreferences(searchValue);
    }

}
