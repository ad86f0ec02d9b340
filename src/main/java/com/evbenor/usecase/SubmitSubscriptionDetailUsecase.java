/*
 * Submits a proof of payment for a subscription through the API service and forwards the returned
 * message to the listener, after signalling start. An AndroidException goes to the failure
 * callback instead.
 */
package com.evbenor.usecase;

import com.evbenor.activity.subscription.ProofOfPayment;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SubmitSubscriptionDetailListener;
import com.google.inject.Inject;

public class SubmitSubscriptionDetailUsecase extends
		AbstractUseCase<SubmitSubscriptionDetailListener> {

	@Inject
	public SubmitSubscriptionDetailUsecase(APIService androidAPIService) {
		super(androidAPIService);
	}

	public void saveSubscriptionDetailInfo(ProofOfPayment proofOfPayment) {
		getListener().onStartSubmitSubscriptionDetail();
		try {
			// The message text comes from the API service and is passed on unchanged.
			String message = getApiService().saveSubscriptionDetailInfo(proofOfPayment);
			getListener().onFinishSuccessfulSubmitSubscriptionDetail(message);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidSubmitSubscriptionDetail(ex);
		}
	}

}
