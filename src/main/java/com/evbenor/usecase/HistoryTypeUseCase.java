package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.AverageBattery;
import com.evbenor.domain.Battery;
import com.evbenor.domain.HistoryMonth;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.HistoryTypeListener;
import com.google.inject.Inject;

import java.util.Date;
import java.util.List;

/**
 * This use case is associated with the end user's history by type operation.
 * It uses an HistoryTypeListener to notify the start/end of loading history by type for end user
 * and its results.
 * 
 * 
 */
public class HistoryTypeUseCase extends AbstractUseCase<HistoryTypeListener> {

	// -- Attributes
	private List<AverageBattery> batteries;
	private boolean hasPreviousInformation;
	private Battery battery;
	
	// -- Constructors
	
	@Inject
	public HistoryTypeUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods

	public void init(Date date) {
		getListener().onStartHistoryTypeLoad();
		
		try {
			// A null date means the current month.
			if (date == null) {
				date = new Date();
			} 
			// setBattery must be called before init, or getBatteryType throws
			// NullPointerException.
			HistoryMonth historyMonth = getApiService().getGoalsForDaysInMonth(date, battery.getBatteryType());
			this.batteries = historyMonth.getBatteries();
			this.hasPreviousInformation = historyMonth.getHasPreviousInformation();
			// Results are read through getBatteries and isHasPreviousInformation after this
			// callback, not passed as arguments.
			getListener().onFinishSuccessfulHistoryTypeLoad();
		} catch (AndroidException e) {
			getListener().onFinishInvalidHistoryTypeLoad(e);
		}
	}
	
	// -- Public getters and setters
	
	public void setBattery(Battery battery) {
		this.battery = battery;
	}

	public List<AverageBattery> getBatteries() {
		return batteries;
	}

	public boolean isHasPreviousInformation() {
		return hasPreviousInformation;
	}
	
}
