/*
 * Template for text searches: search() reports start to the listener and asks the subclass's
 * doSearch for a SearchResult. It passes that result to onFinishSuccessfulSearch, or any
 * AndroidException to onFinishInvalidSearch.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchListener;

public abstract class SearchUseCase<T> extends AbstractUseCase<SearchListener<T>> {

    public SearchUseCase(APIService apiService) {
        super(apiService);
    }

    public void search(String searchValue) {
        getListener().onStartSearch();

        try {
        	
            SearchResult<T> searchResult = doSearch(searchValue);
            getListener().onFinishSuccessfulSearch(searchResult);
        } catch (final AndroidException ex) {
            getListener().onFinishInvalidSearch(ex);
        }
    }

    /**
     * Subclasses supply the actual lookup; the search text arrives unchanged from search().
     */
    protected abstract SearchResult<T> doSearch(String searchValue);
}
