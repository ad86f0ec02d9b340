/*
 * Asks the API which dietary restrictions apply to one food, identified by its id, and hands the
 * resulting AlimentaryRestriction to the listener, or the AndroidException on failure.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.Food;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.AlimentaryRestrictionsListener;
import com.google.inject.Inject;

public class AlimentaryRestrictionsUseCase extends
		AbstractUseCase<AlimentaryRestrictionsListener> {

	private Food food;

	@Inject
	public AlimentaryRestrictionsUseCase(APIService apiService) {
		super(apiService);
	}

	/**
	 * setFood must run first, because the food's id is read inside the try and only
	 * AndroidException is caught.
	 */
	public void checkAlimentaryRestrictions() {
		getListener().onStartAlimentaryRestrictionsCheck();

		try {
			AlimentaryRestriction restrictions = getApiService()
					.checkAlimentaryRestrictions(food.getId());
			getListener().onFinishSuccessfulAlimentaryRestrictionsCheck(
					restrictions);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidAlimentaryRestrictionsCheck(exception);
		}
	}

	public void setFood(Food food) {
		this.food = food;
	}

	public Food getFood() {
		return food;
	}

}
