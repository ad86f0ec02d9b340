/*
 * Start, failure (AndroidException) and success (SearchResult of VenueFood) hooks with the same
 * signatures as SearchVenueFoodListener, so a class implementing both shares one method per name.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;

public interface SearchVenueFoodByVenueListener {

    void onStartSearchVenueFood();

    void onFinishInvalidSearchVenueFood(AndroidException ex);

    void onFinishSuccessfulSearchVenueFood(SearchResult<VenueFood> result);
}
