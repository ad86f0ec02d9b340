package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.IdentifyFoodListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the identify food operation.
 * It uses an IdentifyFoodListener to notify the start/end of the identify food operation
 * and its results.
 * 
 * 
 */
public class IdentifyFoodUseCase extends AbstractUseCase<IdentifyFoodListener> {

	// -- Attributes
	private String foodTextSearch;
	private String foodBarcodeSearch;
	
	// -- Constructors
	
	@Inject
	public IdentifyFoodUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	/**
	 * Searches food based on text entered by user.
	 */
	public void searchFoodByText() {
		getListener().onStartFoodSearchLoad();
		
		try {
			// Validate food text entered by user.
			EvbeNorErrorCode.REQUIRED_FOOD_NAME.validateRequired(this.foodTextSearch);
			SearchResult<Food> searchResults = getApiService().searchFoodByText(this.foodTextSearch);
			getListener().onFinishSuccessfulFoodSearchByText(searchResults);
		} catch (AndroidException e) {
			getListener().onFinishInvalidFoodSearch(e);
		}
	}

	/**
	 * Searches food based on the set barcode.
	 */
	public void searchFoodByBarcode() {
		// Both searches share one start callback and one failure callback.
		getListener().onStartFoodSearchLoad();
		try {
			// Unlike the text search, the barcode is sent without validation, so a null or empty
			// barcode goes to the API as is.
			Food food = getApiService().searchFoodByBarcode(this.foodBarcodeSearch);
			// The searched barcode is returned along with the result so the listener can act on it
			// when no food matches.
			getListener().onFinishSuccessfulFoodSearchByBarcode(food,this.foodBarcodeSearch);

		} catch (AndroidException e) {
			getListener().onFinishInvalidFoodSearch(e);
		}
	}
	
	// -- Public getters and setters
	
	public void setFoodTextSearch(String foodTextSearch) {
		this.foodTextSearch = foodTextSearch;
	}
	

	public void setFoodBarcodeSearch(String foodBarcodeSearch) {
		this.foodBarcodeSearch = foodBarcodeSearch;
	}
}
