package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.HistoryDayListener;
import com.google.inject.Inject;

import java.util.Date;
import java.util.List;

/**
 * This use case is associated with the end user's history by day operation.
 * It uses an HistoryDayListener to notify the start/end of loading history by day for end user
 * and its results.
 * 
 * 
 */
public class HistoryDayUseCase extends AbstractUseCase<HistoryDayListener> {

	// -- Attributes
	private List<DayEatTrack> dayEatTrack;
	private Date dateFrom;
	private Date dateTo;

	// -- Constructors
	
	@Inject
	public HistoryDayUseCase(APIService apiService) {
		super(apiService);
	}
	
	// -- Public methods

 	public void init() {
		getListener().onStartHistoryDayLoad();
		
		try {
			// The date range goes out as set; a date left unset is sent as null, and the result is
			// kept in the field as well as passed to the listener.
			dayEatTrack = getApiService().getEatTracksForDay(dateFrom, dateTo);
			getListener().onFinishSuccessfulHistoryDayLoad(dayEatTrack);
		} catch (AndroidException e) {
			getListener().onFinishInvalidHistoryDayLoad(e);
		}
		
	}
	
	// -- Public getters and setters
	
	public void setDayEatTrack(List<DayEatTrack> dayEatTrack) {
		this.dayEatTrack = dayEatTrack;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}


	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
}
