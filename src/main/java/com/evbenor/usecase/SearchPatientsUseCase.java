/*
 * Specializes SearchUseCase for patients. doSearch calls the API's searchPatients, which takes no
 * arguments, and the base search() turns the outcome into listener callbacks.
 */
package com.evbenor.usecase;

import com.evbenor.domain.Patient;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchPatientsUseCase extends SearchUseCase<Patient> {

    @Inject
    public SearchPatientsUseCase(
            APIService apiService) {
        super(apiService);
    }

    protected SearchResult<Patient> doSearch(String searchValue) {
    	
        return getApiService().searchPatients();
    }
}
