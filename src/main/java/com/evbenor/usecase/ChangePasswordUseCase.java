/*
 * Changes the signed-in user's password. The new password and its re-entry go to the cached
 * EndUser's modify method first; then the API is asked to replace the current password with the
 * new one.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Application;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.ChangePasswordListener;
import com.google.inject.Inject;

public class ChangePasswordUseCase extends
		AbstractUseCase<ChangePasswordListener> {

	private String currentPassword;
	private String newPassword;
	private String reEnterPassword;

	@Inject
	public ChangePasswordUseCase(APIService apiService) {
		super(apiService);
	}

	public void changePassword() {
		getListener().onStartChangePassword();

		try {
			EndUser endUser = (EndUser) Application.APPLICATION_PROVIDER
					.get().getUser_2();

			// This runs before the API call, so an AndroidException from modify skips the server
			// request and reaches the failure callback. The cached user must be an EndUser, or the
			// cast throws.
			endUser.modify(newPassword, reEnterPassword);
			getApiService().changePassword(currentPassword, newPassword);
			getListener().onFinishSuccessfulChangePassword();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidChangePassword(exception);
		}
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setReEnterPassword(String reEnterPassword) {
		this.reEnterPassword = reEnterPassword;
	}

}
