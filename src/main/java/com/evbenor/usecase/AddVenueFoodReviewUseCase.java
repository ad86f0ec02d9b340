/*
 * Submits a review of a venue food. Callers set the venue food, text, rating and image, then call
 * addVenueFoodReview, which wraps them in a VenueFoodReview and posts it.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.AddVenueFoodReviewListener;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;

public class AddVenueFoodReviewUseCase extends
		AbstractUseCase<AddVenueFoodReviewListener> {

	private VenueFood venueFood;
	private String content;
	/**
	 * Stays 0 when setRating is never called; no range check happens here.
	 */
	private int rating;
	private ByteArrayInputStream foodImage;

	@Inject
	public AddVenueFoodReviewUseCase(APIService apiService) {
		super(apiService);
	}

	public void addVenueFoodReview() {
		getListener().onStartVenueFoodReviewAdd();

		try {
			// The review is built inside the try, so an AndroidException from its constructor
			// reaches the listener the same way an API failure does.
			VenueFoodReview venueFoodReview = new VenueFoodReview(venueFood,
					content, rating, foodImage);
			getApiService().addVenueFoodReview(venueFoodReview);

			getListener().onFinishSuccessfulVenueFoodReviewAdd();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidVenueFoodReviewAdd(exception);
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setVenueFood(VenueFood venueFood) {
		this.venueFood = venueFood;
	}

	public void setFoodImage(ByteArrayInputStream foodImage) {
		this.foodImage = foodImage;
	}

}
