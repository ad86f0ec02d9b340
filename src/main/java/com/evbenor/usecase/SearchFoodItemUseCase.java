/*
 * Specializes SearchUseCase for food items; the base search() handles listener callbacks and
 * errors, while doSearch forwards the search text to the API's food-item search.
 */
package com.evbenor.usecase;

import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchFoodItemUseCase extends SearchUseCase<Food> {

	@Inject
	public SearchFoodItemUseCase(
			APIService apiService) {
		super(apiService);
	}

	@Override
	protected SearchResult<Food> doSearch(String searchValue) {
		return getApiService().searchFoodItems(searchValue);
	}

}
