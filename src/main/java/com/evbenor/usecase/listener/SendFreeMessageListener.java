/*
 * Callback contract for sending: a start hook, a failure hook given an AndroidException, and a
 * success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface SendFreeMessageListener {

    void onStartSendFreeMessage();

    void onFinishInvalidSendFreeMessage(AndroidException ex);

    void onFinishSuccessfulSendFreeMessage();
}
