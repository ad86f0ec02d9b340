/*
 * Loads the friend list from the API service and reports it to the listener, signalling start
 * first and then either the list or the caught exception.
 */
package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Friend;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.SearchFriendsListener;
import com.google.inject.Inject;

import java.util.List;

public class SearchFriendsUseCase extends AbstractUseCase<SearchFriendsListener> {

    @Inject
    public SearchFriendsUseCase(APIService apiService) {
        super(apiService);
    }

    /**
     * No search text or filter is passed; the listener receives whatever list listFriends returns,
     * or onFinishInvalidFriendsSearch if an AndroidException is thrown by the call or by the
     * success callback.
     */
    public void searchFriends() {
        getListener().onStartFriendsSearch();

        try {
            List<Friend> friends = getApiService().listFriends();
            getListener().onFinishSuccessfulFriendsSearch(friends);
        } catch (final AndroidException ex) {
            getListener().onFinishInvalidFriendsSearch(ex);
        }
    }

}
