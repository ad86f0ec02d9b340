/*
 * Loads details for the venue of a previously set VenueFood. setVenueFood comes first;
 * loadVenueFoodDetails then asks the API service about venueFood.getVenue() and reports start,
 * success or the AndroidException.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.VenueDetailsListener;
import com.google.inject.Inject;

public class VenueDetailsUseCase extends AbstractUseCase<VenueDetailsListener> {

    private VenueFood venueFood;

    @Inject
    public VenueDetailsUseCase(APIService apiService) {
        super(apiService);
    }

    /**
     * The success callback carries no data. With venueFood unset, getVenue() throws a
     * NullPointerException, which this catch does not handle.
     */
    public void loadVenueFoodDetails() {
        getListener().onStartVenueDetailsLoad();
        try {
            getApiService().loadVenueDetails(venueFood.getVenue());
            getListener().onFinishSuccessfulVenueDetails();
        } catch (final AndroidException ex) {
            getListener().onFinishInvalidVenueDetails(ex);
        }
    }

    public VenueFood getVenueFood() {
        return venueFood;
    }

    public void setVenueFood(VenueFood venueFood) {
        this.venueFood = venueFood;
    }

}
