package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.DateType;
import com.evbenor.domain.FoodType;
import com.evbenor.domain.MealType;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.FicFoodItemsSearchListener;
import com.google.inject.Inject;

import java.util.List;

/**
 * This use case is associated with the search for FIC's venue food items operation.
 * It uses an FicFoodItemsSearchListener to notify the start/end of FIC food items search
 * and its results.
 * 
 * 
 */
public class FicFoodItemsSearchUseCase extends AbstractUseCase<FicFoodItemsSearchListener> {

	// -- Attributes
	private DateType date;
	private FoodType foodType;
	private MealType mealType;
	
	// -- Constructors
	
	@Inject
	public FicFoodItemsSearchUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods

	public void init() {
		// Listeners get a start call, then either the success list or the failure exception.
		getListener().onStartFicFoodItemsSearch();
		
		try {
			// All three of date, food type and meal type must be set first; an unset one throws
			// NullPointerException, which is not caught as an AndroidException.
			List<VenueFood> food = getApiService().getFicVenueFoodItems(foodType.getType(), mealType.getType(), date.getType());
			getListener().onFinishSuccessfulFicFoodItemsSearch(food);
		} catch (AndroidException e) {
			getListener().onFinishInvalidFicFoodItemsSearch(e);
		}
	}

	public void setDate(DateType date) {
		this.date = date;
	}

	public void setFoodType(FoodType foodType) {
		this.foodType = foodType;
	}
	
	public void setMealType(MealType mealType) {
		this.mealType = mealType;
	}
}
