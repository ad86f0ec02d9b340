/*
 * Specializes SearchUseCase for HicUSer results: doSearch passes the search text to the API's
 * nutritionist search, and the base search() reports the outcome.
 */
package com.evbenor.usecase;

import com.evbenor.domain.HicUSer;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchNutritionistsUseCase extends SearchUseCase<HicUSer> {

    @Inject
    public SearchNutritionistsUseCase(
            APIService apiService) {
        super(apiService);
    }

    protected SearchResult<HicUSer> doSearch(String searchValue) {
    	
        return getApiService().searchNutritionists(searchValue);
    }
}
