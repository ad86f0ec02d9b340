/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * success hook without data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface PatientDetailsListener {

    void onStartPatientDetailsLoad();

    void onFinishInvalidPatientDetails(AndroidException e);

    void onFinishSuccessfulPatientDetails();
}
