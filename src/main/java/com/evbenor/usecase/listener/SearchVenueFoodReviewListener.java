/*
 * Callback contract for one search: a start hook, a failure hook receiving an AndroidException,
 * and a success hook delivering a plain List of VenueFoodReview.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFoodReview;

import java.util.List;

public interface SearchVenueFoodReviewListener {

    void onStartVenueFoodReviewSearch();

    void onFinishInvalidVenueFoodReviewSearch(AndroidException ex);

    void onFinishSuccessfulVenueFoodReviewSearch(List<VenueFoodReview> result);
}
