package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.HistoryDetailsListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the end user's history by details operation.
 * It uses an HistoryDetailsListener to notify the start/end of loading history by details for end user
 * and its results.
 * 
 * 
 */
public class HistoryDetailsUseCase extends AbstractUseCase<HistoryDetailsListener> {

	// -- Attributes
	private EatTrack eatTrack;
	private int trackId;

	// -- Constructors
	
	@Inject
	public HistoryDetailsUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	public void init() {
		getListener().onStartHistoryDetailsLoad();
		
		try {
			// The track id defaults to 0 if it was never set; the result is stored and read
			// through getEatTrack after success.
			eatTrack = getApiService().getEatTracksForDayDetails(this.trackId);
			getListener().onFinishSuccessfulHistoryDetailsLoad();
		} catch (AndroidException e) {
			getListener().onFinishInvalidHistoryDetailsLoad(e);
		}
	}
	
	// -- Public getters and setters
	
	public EatTrack getEatTrack() {
		return eatTrack;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

}
