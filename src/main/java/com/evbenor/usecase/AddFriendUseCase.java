/*
 * Sends a friend request for the given EndUser through the API service and tells the listener when
 * it starts, succeeds or fails with an AndroidException.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.AddFriendListener;
import com.google.inject.Inject;

public class AddFriendUseCase extends AbstractUseCase<AddFriendListener> {

	@Inject
	public AddFriendUseCase(APIService apiService) {
		super(apiService);
	}

	public void addFriend(EndUser user) {
		getListener().onStartAddFriend();
		try {
			getApiService().requestFriend(user);

			getListener().onFinishSuccessfulAddFriend();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidAddFriend(exception);
		}
	}

}
