/*
 * Callback contract for one submission: a start hook, a failure hook with an AndroidException, and
 * a success hook carrying a String.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface SubmitSubscriptionDetailListener {

    void onStartSubmitSubscriptionDetail();

    void onFinishInvalidSubmitSubscriptionDetail(AndroidException ex);

    void onFinishSuccessfulSubmitSubscriptionDetail(String result);

}
