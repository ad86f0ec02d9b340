/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a FicUser.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.FicUser;

public interface FicProfileListener {

    void onStartFicProfile();

    void onFinishInvalidFicProfile(AndroidException e);

    void onFinishSuccessfulFicProfile(FicUser result);
}
