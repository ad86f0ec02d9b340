/*
 * Two start, success and failure triples, one for loading and one for editing. The failure hooks
 * receive an AndroidException, and neither success hook passes data, so results must be read
 * elsewhere.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface EditProfileListener {

    void onStartProfileLoad();

    void onFinishSuccessfulProfileLoad();

    void onFinishInvalidProfileLoad(AndroidException ex);

    void onStartEditProfile();

    void onFinishSuccessfulEditProfile();

    void onFinishInvalidEditProfile(AndroidException ex);

}
