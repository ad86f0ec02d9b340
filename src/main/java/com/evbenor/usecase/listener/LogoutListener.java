/*
 * A single callback signalling that logout finished; it carries neither data nor an error.
 */
package com.evbenor.usecase.listener;

public interface LogoutListener {

    void onFinishLogout();
}
