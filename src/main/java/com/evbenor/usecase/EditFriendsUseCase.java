package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.EditFriendsListener;
import com.google.inject.Inject;

public class EditFriendsUseCase extends AbstractUseCase<EditFriendsListener> {

	@Inject
	public EditFriendsUseCase(APIService apiService) {
		super(apiService);
	}

	public void removeFriend(Friend friend) {
		getListener().onStartFriendRemoval();

		try {
			getApiService().removeFriend(friend);
			getListener().onFinishSuccessfulFriendRemoval(friend);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidFriendRemoval(exception);
		}
	}

}
