/*
 * Specializes SearchUseCase for ingredients; doSearch forwards the search text to the API service,
 * and the inherited search() turns the outcome into listener callbacks.
 */
package com.evbenor.usecase;

import com.evbenor.domain.Ingredient;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchIngredientUseCase extends SearchUseCase<Ingredient> {

    @Inject
    public SearchIngredientUseCase(
            APIService apiService) {
        super(apiService);
    }

    @Override
    protected SearchResult<Ingredient> doSearch(String searchValue) {
        return getApiService().searchIngredients(searchValue);
    }

}
