/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of Friend.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;

import java.util.List;

public interface SearchFriendsListener {

    void onStartFriendsSearch();

    void onFinishInvalidFriendsSearch(AndroidException ex);

    void onFinishSuccessfulFriendsSearch(List<Friend> result);
}
