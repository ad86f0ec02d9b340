/*
 * Callback contract for one check: a start hook, a failure hook receiving an AndroidException, and
 * a success hook that delivers the AlimentaryRestriction found.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.AlimentaryRestriction;

public interface AlimentaryRestrictionsListener {

    void onStartAlimentaryRestrictionsCheck();

    void onFinishInvalidAlimentaryRestrictionsCheck(AndroidException ex);

    void onFinishSuccessfulAlimentaryRestrictionsCheck(AlimentaryRestriction result);
}
