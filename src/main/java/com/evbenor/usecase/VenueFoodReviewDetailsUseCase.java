/*
 * Loads the details of one venue food review. setVenueFoodReview stores it and
 * loadVenueFoodDetails passes it to the API service. The listener hears start, then success
 * without data or the AndroidException.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.VenueFoodReviewDetailsListener;
import com.google.inject.Inject;

public class VenueFoodReviewDetailsUseCase extends AbstractUseCase<VenueFoodReviewDetailsListener> {

	private VenueFoodReview venueFoodReview;

	@Inject
	public VenueFoodReviewDetailsUseCase(APIService apiService) {
		super(apiService);
	}

	/**
	 * The review is passed even if null, with no check here; getVenueFoodReview returns the same
	 * stored object.
	 */
	public void loadVenueFoodDetails() {
		getListener().onStartVenueFoodReviewDetailsLoad();
		try {
			getApiService().loadVenueFoodReviewDetail(venueFoodReview);
			getListener().onFinishSuccessfulVenueFoodReviewDetails();
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidVenueFoodReviewDetails(ex);
		}
	}

	public void setVenueFoodReview(VenueFoodReview venueFoodReview) {
		this.venueFoodReview = venueFoodReview;
	}

	public VenueFoodReview getVenueFoodReview() {
		return venueFoodReview;
	}
}
