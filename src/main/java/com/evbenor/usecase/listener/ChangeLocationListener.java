/*
 * Two independent start, failure and success triples, each failure receiving an AndroidException:
 * the first reads the current LocationSettings, and the second applies a change whose success
 * yields a String.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.api.LocationSettings;

public interface ChangeLocationListener {

    void onStartGetLocation();

    void onFinishInvalidGetLocation(AndroidException ex);

    void onFinishSuccessfulGetLocation(LocationSettings result);

    void onStartChangeLocation();

    void onFinishInvalidChangeLocation(AndroidException ex);

    void onFinishSuccessfulChangeLocation(String result);
}
