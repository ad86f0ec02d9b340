/*
 * Callback contract for one load: a start hook, a failure hook receiving an AndroidException, and
 * a success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface VenueDetailsListener {

    void onStartVenueDetailsLoad();

    void onFinishInvalidVenueDetails(AndroidException e);

    void onFinishSuccessfulVenueDetails();

}
