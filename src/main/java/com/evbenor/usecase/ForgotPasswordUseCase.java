package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.ForgotPasswordListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the forgot password operation.
 * It uses an ForgotPasswordListener to notify the start/end of sending the forgot password operation
 * and its results.
 * 
 * 
 */
public class ForgotPasswordUseCase extends AbstractUseCase<ForgotPasswordListener> {

	// -- Attributes
	private String email;
	
	// -- Constructors
	
	@Inject
	public ForgotPasswordUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	/**
	 * Validates the email and sends it to EvbeNor server as a forgot password request.
	 */
	public void forgotPassword() {
		getListener().onStartForgotPassword();
		
		try {
			// Validates if email was set.
			EvbeNorErrorCode.REQUIRED_EMAIL.validateRequired(this.email);
			EvbeNorErrorCode.validateEmail(this.email);
			// Call API forgot password to send email to user.
			getApiService().forgotPassword(this.email);
			getListener().onFinishSuccessfulForgotPassword();
		} catch (AndroidException e) {
			getListener().onFinishInvalidForgotPassword(e);
		}
	}

	
	// -- Public getters and setters
	
	public void setEmail(String email) {
		this.email = email;
	}
	
}
