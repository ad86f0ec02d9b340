package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.FicFoodItemsCompareSearchListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the search for FIC's venue competition food items operation.
 * It uses an FicFoodItemsCompareSearchListener to notify the start/end of this use case
 * and its results.
 * 
 * 
 */
public class FicFoodItemsCompareSearchUseCase extends AbstractUseCase<FicFoodItemsCompareSearchListener> {

	// -- Attributes
	private Float distance;
	
	// -- Constructors
	
	@Inject
	public FicFoodItemsCompareSearchUseCase(APIService apiService) {
		super(apiService);
	}
	
	// -- Public methods
	
	public void search() {
		// The start callback always fires before the request, and exactly one finish callback
		// follows for an AndroidException or a result.
		getListener().onStartFicFoodItemsCompareSearch();
		
		try {
			// A null distance is passed through unchanged; no default radius is applied here.
			SearchResult<VenueFood> searchResult = getApiService().getFicVenueCompetitionFoodItems(distance);
			getListener().onFinishSuccessfulFicFoodItemsCompareSearch(searchResult);
		} catch (AndroidException e) {
			getListener().onFinishInvalidFicFoodItemsCompareSearch(e);
		}
	}
	
	// -- Public getters and setters

	public void setDistance(Float distance) {
		this.distance = distance;
	}
}
