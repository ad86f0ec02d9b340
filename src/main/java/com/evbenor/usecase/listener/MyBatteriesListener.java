/*
 * Callback contract for one load: a start hook, a failure hook with an AndroidException, and a
 * success hook delivering a List of Battery.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Battery;

import java.util.List;

public interface MyBatteriesListener {

    void onStartBatteriesLoad();

    void onFinishInvalidBatteriesLoad(AndroidException ex);

    void onFinishSuccessfulBatteriesLoad(List<Battery> batteries);

}
