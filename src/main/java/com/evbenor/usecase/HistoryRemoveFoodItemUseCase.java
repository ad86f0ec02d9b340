package com.evbenor.usecase;

import android.util.Log;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.HistoryRemoveFoodItemListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the end user's history delete operation.
 * It uses an HistoryRemoveFoodItemListener to notify the start/end of deleting 
 * food item form the history plan.
 * 
 * 
 */
public class HistoryRemoveFoodItemUseCase extends AbstractUseCase<HistoryRemoveFoodItemListener> {

	// -- Attributes
	private boolean isDeleted;
	private int trackId;
	
	// -- Constructors
	
	@Inject
	public HistoryRemoveFoodItemUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	public void init() {
		// Logs under the tag Test at debug level both before and after a delete.
		Log.d("Test"," init >>> "+ trackId);
		getListener().onStartHistoryRemoveFoodItem();
		
		try {
			isDeleted = getApiService().removeFoodItemFromEatTracksForDayDetails(this.trackId);
			if (isDeleted)
				Log.d("Test"," deleted >>> "+ trackId);
			
			// Success is reported even when the API returns false; callers check
			// getDeletedFoodItemResult to know whether anything was deleted.
			getListener().onFinishSuccessfulHistoryRemoveFoodItem();
		} catch (AndroidException e) {
			getListener().onFinishInvalidHistoryRemoveFoodItem(e);
		}
	}
	
	// -- Public getters and setters
	public boolean getDeletedFoodItemResult() {
		return isDeleted;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

}
