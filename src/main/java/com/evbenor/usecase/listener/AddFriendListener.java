/*
 * Callback contract for one operation: a start hook, a failure hook given an AndroidException, and
 * a success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface AddFriendListener {

    void onStartAddFriend();

    void onFinishInvalidAddFriend(AndroidException ex);

    void onFinishSuccessfulAddFriend();
}
