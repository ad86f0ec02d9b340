package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.MyRecentFoodItemsListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the end user's recent food items operation.
 * It uses an MyRecentFoodItemsListener to notify the start/end of loading for a recent food items for the current end user
 * and its results.
 * 
 *
 */
public class MyRecentFoodItemsUseCase extends AbstractUseCase<MyRecentFoodItemsListener> {

    // -- Constructors

    @Inject
	public MyRecentFoodItemsUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
    public void search(boolean all) {
        // The start callback always precedes exactly one finish callback.
        getListener().onStartMyRecentFoodItemsSearch();

        try {
            // When all is true, the full feed is requested rather than only recent items.
            FeedResult<Food> searchResults = getApiService().searchFeedFoodItems(all);
            getListener().onFinishSuccessfulMyRecentFoodItemsSearch(searchResults);
        } catch (AndroidException e) {
            getListener().onFinishInvalidMyRecentFoodItemsSearch(e);
        }
    }

}
