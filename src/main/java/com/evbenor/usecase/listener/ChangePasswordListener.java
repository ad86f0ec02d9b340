/*
 * Callback contract for a password change: a start hook, a failure hook given an AndroidException,
 * and a success hook with no data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface ChangePasswordListener {

    void onStartChangePassword();

    void onFinishInvalidChangePassword(AndroidException ex);

    void onFinishSuccessfulChangePassword();
}
