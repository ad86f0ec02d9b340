/*
 * Two start, failure and success triples, each failure receiving an AndroidException: one fetches
 * the terms of use, which succeed as a String, and one performs the sign-up with no success
 * payload.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface SignUpListener {

    void onStartTermsOfUse();

    void onFinishInvalidTermsOfUse(AndroidException ex);

    void onFinishSuccessfulTermsOfUse(String result);

    void onStartSignUp();

    void onFinishInvalidSignUp(AndroidException ex);

    void onFinishSuccessfulSignUp();
}
