/*
 * Fetches messages from the API service and reports them to the listener, with a start callback
 * before the call and a success or failure callback after it.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Message;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchMessagesListener;
import com.google.inject.Inject;

import java.util.List;

public class SearchMessagesUseCase extends AbstractUseCase<SearchMessagesListener> {

    @Inject
    public SearchMessagesUseCase(APIService apiService) {
        super(apiService);
    }

    /**
     * Takes no search text; the start callback runs outside the try, while an AndroidException
     * from the fetch or from the success callback goes to onFinishInvalidMessagesSearch.
     */
    public void searchMessages() {
        getListener().onStartMessagesSearch();

        try {
            List<Message> messages = getApiService().searchMessages();
            getListener().onFinishSuccessfulMessagesSearch(messages);
        } catch (final AndroidException ex) {
            getListener().onFinishInvalidMessagesSearch(ex);
        }
    }

}
