package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.FoodDetailsListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the food details operation.
 * It uses an FoodDetailsListener to notify the start/end of retrieving food details
 * and its results.
 * 
 * 
 */
public class FoodDetailsUseCase extends AbstractUseCase<FoodDetailsListener> {

	// -- Attributes
	private Food food;
	
	// -- Constructors
	
	@Inject
	public FoodDetailsUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	public void loadFoodDetails() {
		getListener().onStartFoodDetailsLoad();
		
		try {
			// Calls API to retrieve actual information from selected food item.
			getApiService().loadFoodDetails(food);
			getListener().onFinishSuccessfulFoodDetails();
		} catch (AndroidException e) {
			getListener().onFinishInvalidFoodDetails(e);
		}
	}
	
	// -- Public getters and setters
	
	public void setFood(Food food) {
		this.food = food;
	}
	
}
