/*
 * Builds a venue-food search request step by step through setters and runs it after local
 * validation. All setters write into one VenueFoodSearchRequest held for the life of the object,
 * so values persist between searches until overwritten. searchVenueFood requires a food name and
 * at least one venue type switched on before it calls the API. Failed checks and API errors both
 * reach onFinishInvalidSearchVenueFood.
 */
package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.VenueType;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchVenueFoodListener;
import com.google.inject.Inject;

import java.util.List;

public class SearchVenueFoodUseCase extends AbstractUseCase<SearchVenueFoodListener> implements
        ISearchVenueFoodUseCase {

    private VenueFoodSearchRequest request = new VenueFoodSearchRequest();

    @Inject
    public SearchVenueFoodUseCase(APIService apiService) {
        super(apiService);
    }

    public void searchVenueFood() {
        getListener().onStartSearchVenueFood();

        try {
            // Checked first, so a missing food name stops the search before the venue-type filter
            // is looked at or the API is called.
            EvbeNorErrorCode.REQUIRED_FOOD_NAME.validateRequired(request.getFoodItemName());

            // Validate At Least One VenueType Was Selected
            boolean venueTypeFilterAdded = false;
            // Scans every filter value without stopping early. For example, {type A: false, type
            // B: true} sets the flag, while an empty map or all-false values leaves it false and
            // raises REQUIRED_VENUE_TYPE.
            for (boolean filterValue : request.getVenueTypeFilter().values()) {
                if (filterValue) {
                    venueTypeFilterAdded = true;
                }
            }
            if (!venueTypeFilterAdded) {
                throw EvbeNorErrorCode.REQUIRED_VENUE_TYPE.newBusinessException();
            }

            SearchResult<VenueFood> searchResult = getApiService().searchVenueFood(request);

            getListener().onFinishSuccessfulSearchVenueFood(searchResult);

        } catch (final AndroidException ex) {
            getListener().onFinishInvalidSearchVenueFood(ex);
        }
    }

    public void setFoodItemName(String foodItemName) {
        request.setFoodItemName(foodItemName);
    }

    @Override
    public void setDistance(float distance) {
        request.setDistance(distance);
    }

    @Override
    public void addVenueTypeFilter(VenueType venueType, Boolean filterValue) {
        request.getVenueTypeFilter().put(venueType, filterValue);
    }

    @Override
    public void setFriends(List<Friend> friends) {
        request.setFriends(friends);
    }

    public List<Friend> getFriends() {
        return request.getFriends();
    }

    @Override
    public void setLocation(Double latitude, Double longitude) {
        request.setLatitude(latitude);
        request.setLongitude(longitude);
    }

    /**
     * Returns the live request, so changes made through it apply to the next searchVenueFood.
     */
    public VenueFoodSearchRequest getRequest() {
        return request;
    }

}
