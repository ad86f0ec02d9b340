/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of Subscription.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Subscription;

import java.util.List;

public interface SubscriptionListener {

    void onStartSubscriptionsLoad();

    void onFinishInvalidSubscriptionsLoad(AndroidException ex);

    void onFinishSuccessfulSubscriptionsLoad(List<Subscription> subscriptions);

}
