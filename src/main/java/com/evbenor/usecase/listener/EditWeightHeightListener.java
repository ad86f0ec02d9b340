package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

/**
 * Loading and editing weight and height share this listener, each with its own three callbacks.
 */
public interface EditWeightHeightListener {

    void onStartWeightHeightLoad();

    void onFinishInvalidWeightHeightLoad(AndroidException ex);

    /**
     * Age is delivered along with weight and height; all three are boxed Integers.
     */
    void onFinishSuccessfulWeightHeightLoad(Integer weight, Integer height,Integer age);

    void onStartEditWeightHeight();

    void onFinishInvalidEditWeightHeight(AndroidException ex);

    void onFinishSuccessfulEditWeightHeight();

}
