/*
 * Generic search callback contract: start, failure with an AndroidException, and success
 * delivering a SearchResult typed by T.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.api.list.SearchResult;

public interface SearchListener<T> {

    void onStartSearch();

    void onFinishInvalidSearch(AndroidException ex);

    void onFinishSuccessfulSearch(SearchResult<T> result);
}
