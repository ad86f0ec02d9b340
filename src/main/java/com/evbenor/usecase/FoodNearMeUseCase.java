package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.VenueType;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.FoodNearMeListener;
import com.google.inject.Inject;

import java.util.List;

/**
 * This use case is associated with the food near me search operation for an End User.
 * It uses an FoodNearMeListener to notify the start/end of the search for food near me
 * and its results.
 * 
 * 
 */
public class FoodNearMeUseCase extends AbstractUseCase<FoodNearMeListener> implements ISearchVenueFoodUseCase {

	// -- Attributes
	private VenueFoodSearchRequest request;
	
	// -- Constructors
	
	@Inject
	public FoodNearMeUseCase(APIService apiService) {
		super(apiService);
		// One request object lives as long as this use case, so filters and location set by
		// earlier calls stay until they are overwritten.
		this.request = new VenueFoodSearchRequest();
	}
	
	// -- Public methods

	/**
	 * Executes venue & food near me search based on location ({@link VenueFoodSearchRequest#setLatitude(Double)} modified with {@link #setLocation(Double, Double)})
	 * and different options set:
	 * <ol>
	 * 	<li>{@link VenueFoodSearchRequest#getDistance()} modified with {@link #setDistance(float)}</li>
	 * 	<li>{@link VenueFoodSearchRequest#getVenueTypeFilter()} modified with {@link #addVenueTypeFilter(VenueType, Boolean)}</li>
	 * </ol>
	 */
	public void searchVenueFood() {
		getListener().onStartFoodNearMe();
		
		try {
			// Validate at least one Venue type was selected.
			Boolean required = false;
			// Every entry is scanned rather than stopping at the first true; a null entry fails
			// when unboxed here.
			for (Boolean requiredOption : this.request.getVenueTypeFilter().values()) {
				if (requiredOption == true) {
					required = true;
				}
			}
			
			// An empty filter map, or one with every value false, is rejected before any network
			// call.
			if (!required) {
				throw EvbeNorErrorCode.REQUIRED_VENUE_TYPE.newBusinessException();
			}
			
			// Execute API to search for food near the set location.
			List<Venue> venues = getApiService().searchFoodNearMe(this.request);
			getListener().onFinishSuccessfulFoodNearMe(venues);
		} catch (AndroidException e) {
			getListener().onFinishInvalidFoodNearMe(e);
		}

	}
	

	@Override
	public void setDistance(float distance) {
		this.request.setDistance(distance);
	}

	@Override
	public void addVenueTypeFilter(VenueType venueType, Boolean filterValue){
		// Putting the same venue type again replaces its earlier value, so false can switch off a
		// type added before.
		this.request.getVenueTypeFilter().put(venueType, filterValue);
	}
	
	@Override
	public void setLocation(Double latitude, Double longitude) {
		this.request.setLatitude(latitude);
		this.request.setLongitude(longitude);
	}
	
	@Override
	public void setFriends(List<Friend> friends) {
		this.request.setFriends(friends);
	}
	
	// -- Public getters and setters
	public VenueFoodSearchRequest getRequest() {
		return request;
	}
}
