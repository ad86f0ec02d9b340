/*
 * Lists venues matching a VenueFoodSearchRequest supplied by the caller. setRequest must come
 * first; searchVenues then sends that request to the API service and reports the venue list or the
 * AndroidException to the listener.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchVenueListener;
import com.google.inject.Inject;

import java.util.List;

public class SearchVenueUseCase extends AbstractUseCase<SearchVenueListener> {

	/**
	 * Null until setRequest; the caller's object is kept by reference, so later changes to it
	 * affect the next search.
	 */
	private VenueFoodSearchRequest request;

	@Inject
	public SearchVenueUseCase(APIService apiService) {
		super(apiService);
	}

	public void searchVenues() {
		getListener().onStartSearchVenue();

		try {
			List<Venue> searchResult = getApiService().searchVenues(request);
			getListener().onFinishSuccessfulSearchVenue(searchResult);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidSearchVenue(ex);
		}
	}

	public void setRequest(VenueFoodSearchRequest request) {
		this.request = request;
	}

}
