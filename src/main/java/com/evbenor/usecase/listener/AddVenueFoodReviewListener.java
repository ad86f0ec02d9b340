/*
 * Callback contract for adding a review: a start hook, a failure hook receiving an
 * AndroidException, and a payload-free success hook.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface AddVenueFoodReviewListener {

    void onStartVenueFoodReviewAdd();

    void onFinishInvalidVenueFoodReviewAdd(AndroidException ex);

    void onFinishSuccessfulVenueFoodReviewAdd();
}
