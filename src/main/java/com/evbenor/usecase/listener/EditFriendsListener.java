/*
 * Callback contract for removing a friend: a start hook, a failure hook with an AndroidException,
 * and a success hook that passes the Friend concerned.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;

public interface EditFriendsListener {

    void onStartFriendRemoval();

    void onFinishInvalidFriendRemoval(AndroidException ex);

    void onFinishSuccessfulFriendRemoval(Friend friend);
}
