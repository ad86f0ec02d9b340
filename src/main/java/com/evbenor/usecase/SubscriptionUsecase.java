/*
 * Loads the available subscriptions from the API service and hands the list to the listener, after
 * a start callback. An AndroidException goes to the failure callback.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Subscription;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SubscriptionListener;
import com.google.inject.Inject;

import java.util.List;

public class SubscriptionUsecase extends AbstractUseCase<SubscriptionListener> {

	@Inject
	public SubscriptionUsecase(APIService androidAPIService) {
		super(androidAPIService);
	}

	/**
	 * Keeps no state, so every call fetches the list again.
	 */
	public void init() {
		getListener().onStartSubscriptionsLoad();
		try {
			List<Subscription> subscriptionModels = getApiService().getSubscriptions();
			getListener().onFinishSuccessfulSubscriptionsLoad(subscriptionModels);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidSubscriptionsLoad(ex);
		}
	}

}
