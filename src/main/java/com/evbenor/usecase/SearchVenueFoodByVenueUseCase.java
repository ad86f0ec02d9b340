/*
 * Searches food offered at one venue, filtered by a food name and a friend list, all set through
 * setters before searchVenueFood is called. The three fields are handed to the API service
 * together. The result goes to the listener's success or failure callback.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchVenueFoodByVenueListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SearchVenueFoodByVenueUseCase extends AbstractUseCase<SearchVenueFoodByVenueListener> {

    private Venue venue;

    private String foodItemName;

    /**
     * Starts as an empty list, so a search without setFriends sends no friends rather than null;
     * setFriends replaces it with the caller's own list object.
     */
    private List<Friend> friends = new ArrayList<Friend>();

    @Inject
    public SearchVenueFoodByVenueUseCase(APIService apiService) {
        super(apiService);
    }

    public void searchVenueFood() {
        getListener().onStartSearchVenueFood();

        try {
            SearchResult<VenueFood> searchResult = getApiService().searchVenueFood(venue, foodItemName, friends);
            getListener().onFinishSuccessfulSearchVenueFood(searchResult);
        } catch (final AndroidException ex) {
            getListener().onFinishInvalidSearchVenueFood(ex);
        }
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setFoodItemName(String foodItemName) {
        this.foodItemName = foodItemName;
    }
}
