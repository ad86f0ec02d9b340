/*
 * Two start, failure and success triples: a preview whose success delivers a List of
 * PreviewBattery, and a commit whose success has no data. onModifiedEatPreview delivers a
 * replacement preview list outside either triple.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.PreviewBattery;

import java.util.List;

public interface EatFoodListener {

    void onStartEatPreview();

    void onFinishInvalidEatPreview(AndroidException ex);

    void onFinishSuccessfulEatPreview(List<PreviewBattery> result);

    void onStartEat();

    void onFinishInvalidEat(AndroidException ex);

    void onFinishSuccessfulEat();

    void onModifiedEatPreview(List<PreviewBattery> result);

}
