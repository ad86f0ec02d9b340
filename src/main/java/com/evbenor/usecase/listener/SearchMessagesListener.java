/*
 * Callback contract for one search: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of Message.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Message;

import java.util.List;

public interface SearchMessagesListener {

    void onStartMessagesSearch();

    void onFinishInvalidMessagesSearch(AndroidException ex);

    void onFinishSuccessfulMessagesSearch(List<Message> result);
}
