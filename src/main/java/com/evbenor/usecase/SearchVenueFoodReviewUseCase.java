/*
 * Fetches the reviews for one venue food item. setVenueFood stores the item, then
 * searchVenueFoodReviews passes it to the API service and reports the list or the AndroidException
 * to the listener.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchVenueFoodReviewListener;
import com.google.inject.Inject;

import java.util.List;

public class SearchVenueFoodReviewUseCase extends AbstractUseCase<SearchVenueFoodReviewListener> {

	/**
	 * Null until setVenueFood is called; it is passed on as is, with no check here.
	 */
	private VenueFood venueFood;

	@Inject
	public SearchVenueFoodReviewUseCase(APIService apiService) {
		super(apiService);
	}

	public void searchVenueFoodReviews() {
		getListener().onStartVenueFoodReviewSearch();
		try {
			List<VenueFoodReview> venueFoodReviews = getApiService().searchVenueFoodReviews(venueFood);
			getListener().onFinishSuccessfulVenueFoodReviewSearch(venueFoodReviews);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidVenueFoodReviewSearch(ex);
		}
	}

	public void setVenueFood(VenueFood venueFood) {
		this.venueFood = venueFood;
	}
}
