/*
 * Sends a free-text message for a patient. The patient id and comment are set first;
 * sendFreeMessage then validates the comment and hands both to the API service, reporting start,
 * success or the AndroidException to the listener.
 */
package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SendFreeMessageListener;
import com.google.inject.Inject;

public class SendFreeMessageUseCase extends AbstractUseCase<SendFreeMessageListener> {
	private Integer patientId;
	private String comment;

	@Inject
	public SendFreeMessageUseCase(APIService apiService) {
		super(apiService);
	}

	public void sendFreeMessage() {

		getListener().onStartSendFreeMessage();
		try {
			// Only the comment is validated; patientId goes to the API as set, which may still be
			// null.
			EvbeNorErrorCode.REQUIRED_MAIL.validateRequired(comment);
			getApiService().sendFreeMessage(patientId, comment);
			getListener().onFinishSuccessfulSendFreeMessage();
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidSendFreeMessage(ex);
		}
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
