/*
 * Callback contract for one load: a start hook, a failure hook receiving an AndroidException, and
 * a success hook that delivers a PatientProfile.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.PatientProfile;

public interface PatientProfileListener {

    void onStartPatientProfile();

    void onFinishInvalidPatientProfile(AndroidException e);

    void onFinishSuccessfulPatientProfile(PatientProfile result);
}
