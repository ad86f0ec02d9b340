/*
 * Drives the pending-friend screen through three operations on the injected API service: listing
 * pending requests, accepting one and rejecting one. Each operation first calls onStartAction on
 * the shared listener. It then reports either its own success callback or onFinishInvalidAction
 * with the caught exception.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.PendingFriendsListener;
import com.google.inject.Inject;

import java.util.List;

public class PendingFriendsUseCase extends AbstractUseCase<PendingFriendsListener> {

	@Inject
	public PendingFriendsUseCase(APIService apiService) {
		super(apiService);
	}

	/**
	 * onStartAction is called outside the try, so only the API call and the success callback can
	 * lead to onFinishInvalidAction. An AndroidException thrown inside the success callback also
	 * ends there.
	 */
	public void listPendingFriends() {
		getListener().onStartAction();

		try {
			List<Friend> friends = getApiService().listPendingFriends();
			getListener().onFinishSuccessfulPendingFriendsSearch(friends);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidAction(ex);
		}
	}

	public void acceptFriend(Friend friend) {
		getListener().onStartAction();

		try {
			getApiService().acceptFriend(friend);
			getListener().onFinishSuccessfulAcceptFriend();
		} catch (AndroidException e) {
			getListener().onFinishInvalidAction(e);
		}
	}

	public void rejectFriend(Friend friend) {
		getListener().onStartAction();

		try {
			getApiService().rejectFriend(friend);
			getListener().onFinishSuccessfulRejectFriend();
		} catch (AndroidException e) {
			getListener().onFinishInvalidAction(e);
		}
	}

}
