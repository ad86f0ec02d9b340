package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.Rating;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.MyRatingFoodItemListener;
import com.google.inject.Inject;

/**
 *
 * This use case is associated with the rating food item operation.
 * It uses an MyRatingFoodItemListener to notify the start/end of loading for a rating food item for the current end user
 * and its results.
 *
 */
public class MyRatingFoodItemsUseCase extends AbstractUseCase<MyRatingFoodItemListener> {

    // -- Constructors

    @Inject
    public MyRatingFoodItemsUseCase(APIService apiService) {
        super(apiService);
    }

    // -- Public methods

    public void rate(Food foodItem, String fruit) {

        getListener().onStartRatingFoodItem();

        try {
            // A null foodItem throws NullPointerException before any request is sent.
            Rating rating = getApiService().sendRating(foodItem.getId(),fruit);

            // The returned rating is also stored on the food item, so views holding that item see
            // the new fruit.
            foodItem.setRatingFruit(rating);
            getListener().onFinishSuccessfulRatingFoodItem(rating);
        } catch (AndroidException e) {
            getListener().onFinishInvalidRatingFoodItem(e);
        }
    }
}
