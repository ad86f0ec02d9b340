/*
 * Callback contract for one request: a start hook, a failure hook given an AndroidException, and a
 * payload-free success hook.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface ForgotPasswordListener {

    void onStartForgotPassword();

    void onFinishInvalidForgotPassword(AndroidException ex);

    void onFinishSuccessfulForgotPassword();
}
