/*
 * Two status hooks, onUserLoginRequired and onUserLogged, sit alongside a start, failure
 * (AndroidException) and success triple for the login attempt itself.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface LoginListener {

    void onUserLoginRequired();

    void onUserLogged();

    void onStartLogin();

    void onFinishInvalidLogin(AndroidException exc);

    void onFinishSuccessfulLogin();
}
