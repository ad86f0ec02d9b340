/*
 * Plugs an end-user lookup into the shared SearchUseCase flow: search() in the base class calls
 * doSearch, which passes the search text straight to the API service.
 */
package com.evbenor.usecase;

import com.evbenor.domain.EndUser;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.google.inject.Inject;

public class SearchEndUsersUseCase extends SearchUseCase<EndUser> {

    @Inject
    public SearchEndUsersUseCase(
            APIService apiService) {
        super(apiService);
    }

    protected SearchResult<EndUser> doSearch(String searchValue) {
        return getApiService().searchEndUsers(searchValue);
    }

}
