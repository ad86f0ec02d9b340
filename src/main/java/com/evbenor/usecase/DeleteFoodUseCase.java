/*
 * Deletes a food by id and hands the server's reply message to the listener, or the
 * AndroidException on failure.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.DeleteFoodListener;
import com.google.inject.Inject;

public class DeleteFoodUseCase extends AbstractUseCase<DeleteFoodListener> {

	private int id;

	@Inject
	public DeleteFoodUseCase(APIService apiService) {
		super(apiService);
	}

	public void deleteFood() {
		getListener().onStartDeleteFood();

		try {
			// The API takes the id as a string, so it is concatenated: 42 becomes "42", and the
			// default 0 gives "0".
			String message = getApiService().deleteFood("" + this.id);
			getListener().onFinishSuccessfulDeleteFood(message);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidDeleteFood(exception);
		}
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
