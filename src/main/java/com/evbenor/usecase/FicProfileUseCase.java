package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.FicProfileListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the FIC profile operation.
 * It uses an FicProfileListener to notify the start/end of loading this information
 * and its results.
 * 
 * 
 */
public class FicProfileUseCase extends AbstractUseCase<FicProfileListener> {
	
	// -- Constructors
	
	@Inject
	public FicProfileUseCase(APIService apiService) {
		super(apiService);
	}
	
	// -- Public methods
	
	public void init() {
		// Carries no input state; each call fetches the profile fresh and reports it through the
		// listener.
		getListener().onStartFicProfile();
		try {
			// Only AndroidException is reported as a failure; any other exception propagates to
			// the caller.
			FicUser ficUser = getApiService().getFicProfile();
			getListener().onFinishSuccessfulFicProfile(ficUser);
		} catch (AndroidException e) {
			getListener().onFinishInvalidFicProfile(e);
		}
	}
}
