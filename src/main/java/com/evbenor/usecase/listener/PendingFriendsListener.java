/*
 * One generic start hook and one failure hook are shared by three operations: a search returning a
 * List of Friend, a reject and an accept. Because of that, a failure does not say which operation
 * it came from.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;

import java.util.List;

public interface PendingFriendsListener {

    void onStartAction();

    void onFinishInvalidAction(AndroidException ex);

    void onFinishSuccessfulPendingFriendsSearch(List<Friend> result);

    void onFinishSuccessfulRejectFriend();

    void onFinishSuccessfulAcceptFriend();

}
