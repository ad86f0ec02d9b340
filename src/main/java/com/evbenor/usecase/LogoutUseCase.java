package com.evbenor.usecase;

import com.evbenor.domain.service.UserService;
import com.evbenor.usecase.listener.LogoutListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the logout operation.
 * It uses an LogoutListener to notify when logout has finished.
 * 
 * 
 */
public class LogoutUseCase extends AbstractUseCase<LogoutListener> {
	
	// -- Attributes
	private UserService userService;
	
	// -- Constructors
	
	@Inject
	public LogoutUseCase(UserService userService) {
		this.userService = userService;
	}

	// -- Public methods

	/**
	 * Logs the user out through the user service.
	 * Notifies listener when operation has finished.
	 */
	public void logout() {
		// Logout raises no checked error here, so the finish callback is always reached unless an
		// unchecked exception is thrown.
		this.userService.logout();
		getListener().onFinishLogout();
	}

}
