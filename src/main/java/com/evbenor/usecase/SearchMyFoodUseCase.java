/*
 * Fetches the user's own food entries from the API service as a SearchResult and passes them to
 * the listener, after a start callback; failures go to the failure callback.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchMyFoodListener;
import com.google.inject.Inject;

public class SearchMyFoodUseCase extends AbstractUseCase<SearchMyFoodListener> {

	@Inject
	public SearchMyFoodUseCase(APIService apiService) {
		super(apiService);
	}

	/**
	 * Although the API method's name mentions text, no text is passed here; the result reaches the
	 * listener unchanged.
	 */
	public void searchMyFood() {
		getListener().onStartMyFoodSearch();
		try {
			SearchResult<Food> searchResults = getApiService().searchMyFoodByText();
			getListener().onFinishSuccessfulMyFoodSearch(searchResults);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidMyFoodSearch(ex);
		}
	}
}
