package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

/**
 * Loading and editing weight and height share this listener, each with its own three callbacks.
 */
public interface EditWeightHeightListener {

    void onStartWeightHeightLoad();

    void onFinishInvalidWeightHeightLoad(AndroidException ex);

    /**
     * Height comes in feet and inches, followed by weight; all three are boxed Integers.
     */
    void onFinishSuccessfulWeightHeightLoad(Integer heightFeet, Integer heightInches,Integer weight);

    void onStartEditWeightHeight();

    void onFinishInvalidEditWeightHeight(AndroidException ex);

    void onFinishSuccessfulEditWeightHeight();

}
