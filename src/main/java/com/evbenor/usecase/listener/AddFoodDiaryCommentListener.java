/*
 * Callback contract for one operation: a start hook, a failure hook receiving an AndroidException,
 * and a success hook that passes no data.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;

public interface AddFoodDiaryCommentListener {

    void onStartAddFoodDiaryComment();

    void onFinishInvalidAddFoodDiaryComment(AndroidException ex);

    void onFinishSuccessfulAddFoodDiaryComment();
}
