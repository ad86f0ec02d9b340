/*
 * Callback contract that pairs per-ingredient add and remove notices, each passing the affected
 * Ingredient, with start, failure (AndroidException) and success hooks; the success hook delivers
 * the resulting Food.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.Ingredient;

public interface AddFoodListener {

    void onAddedIngredient(Ingredient ingredient);

    void onRemovedIngredient(Ingredient ingredient);

    void onStartAddFood();

    void onFinishInvalidAddFood(AndroidException ex);

    void onFinishSuccessfulAddFood(Food result);
}
