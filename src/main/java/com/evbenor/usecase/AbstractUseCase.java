/*
 * Base for the use cases: it holds the APIService given at construction and a listener of type T,
 * which subclasses call with start, success and failure events.
 */
package com.evbenor.usecase;

import com.evbenor.domain.service.APIService;

public abstract class AbstractUseCase<T> {
	private APIService apiService;
	private T listener;

	public AbstractUseCase() {
		super();
	}

	public AbstractUseCase(APIService apiService) {
		super();
		this.apiService = apiService;
	}
	
	public T getListener() {
		return listener;
	}

	public void setListener(T listener) {
		this.listener = listener;
	}

	public APIService getApiService() {
		return apiService;
	}
}
