package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Battery;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.MyBatteriesListener;
import com.google.inject.Inject;

import java.util.List;

/**
 * This use case is associated with the end user's batteries operation.
 * It uses an MyBatteriesListener to notify the start/end of loading batteries for end user
 * and its results.
 * 
 * 
 */
public class MyBatteriesUseCase extends AbstractUseCase<MyBatteriesListener> {

	// -- Constructors
	
	@Inject
	public MyBatteriesUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods

	public void init() {
		// Nothing is cached; each init makes a fresh request.
		getListener().onStartBatteriesLoad();
		
		try {
			// Only an AndroidException is turned into the failure callback.
			List<Battery> batteries = getApiService().endUserBatteries();
			getListener().onFinishSuccessfulBatteriesLoad(batteries);
		} catch (AndroidException e) {
			getListener().onFinishInvalidBatteriesLoad(e);
		}
	}
}
