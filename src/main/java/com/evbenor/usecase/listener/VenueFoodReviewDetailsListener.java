/*
 * Callback contract for one load: a start hook, a failure hook receiving an AndroidException, and
 * a success hook that passes no data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface VenueFoodReviewDetailsListener {

    void onStartVenueFoodReviewDetailsLoad();

    void onFinishInvalidVenueFoodReviewDetails(AndroidException ex);

    void onFinishSuccessfulVenueFoodReviewDetails();

}
