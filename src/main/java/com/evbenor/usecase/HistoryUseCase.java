package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.AverageBattery;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.HistoryListener;
import com.google.inject.Inject;

import java.util.List;

/**
 * This use case is associated with the end user's history operation.
 * It uses an HistoryListener to notify the start/end of loading history for end user
 * and its results.
 * 
 * 
 */
public class HistoryUseCase extends AbstractUseCase<HistoryListener> {
	// -- Attributes
	private List<AverageBattery> batteries;

	// -- Constructors
	
	@Inject
	public HistoryUseCase(APIService apiService) {
		super(apiService);
	}
	
	// -- Public methods
	
	public void init() {
		getListener().onStartHistoryLoad();
		
		try {
			// The list is stored in the field so the listener can read it after the argument-less
			// success callback.
			this.batteries = getApiService().endUserHistory();
			getListener().onFinishSuccessfulHistoryLoad();
		} catch (AndroidException e) {
			getListener().onFinishInvalidHistoryLoad(e);
		}
		
	}

	// -- Public getters and setters
	
	public List<AverageBattery> getBatteries() {
		// Returns null before the first successful init, and the earlier list if a later load
		// fails.
		return batteries;
	}
}
