/*
 * Saves a food entry under a previously set id by calling the API service, and reports start,
 * success with a fixed message, or failure to the listener.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SaveFoodListener;
import com.google.inject.Inject;

public class SaveFoodUseCase extends AbstractUseCase<SaveFoodListener> {

	/**
	 * Stays 0 until setId is called; saveFood sends it as text, so id 12 goes to the API as "12".
	 */
	private int id;

	@Inject
	public SaveFoodUseCase(APIService apiService) {
		super(apiService);
	}

	public void saveFood(String title) {
		getListener().onStartSaveFood();

		try {

			getApiService().saveFood(id+"", title);
			getListener().onFinishSuccessfulSaveFood("Receipe Saved Successfully");
		} catch (AndroidException ex) {
			getListener().onFinishInvalidSaveFood(ex);
		}
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
