/*
 * Shows the current user's friends and lets one be removed through a long-press context menu. The
 * friend list is fetched on a background thread whenever the screen resumes or its tab is
 * reselected. Search and removal each report through their own listener callbacks, and each posts
 * its adapter change to the UI thread. A successful removal takes that one friend out of the
 * adapter, with no reload. Search and removal failures both dismiss the progress bar and rethrow
 * the exception.
 */
package com.evbenor.activity.friends;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.common.tabs.OnTabReselectListener;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Friend;
import com.evbenor.domain.PersonUser;
import com.evbenor.usecase.EditFriendsUseCase;
import com.evbenor.usecase.SearchFriendsUseCase;
import com.evbenor.usecase.listener.EditFriendsListener;
import com.evbenor.usecase.listener.SearchFriendsListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class EditFriendsActivity extends AbstractListActivity<Friend> implements EditFriendsListener, SearchFriendsListener, OnTabReselectListener {

    @Inject
    private EditFriendsUseCase editFriendsUseCase;
    @Inject
    private SearchFriendsUseCase searchFriendsUseCase;
    private PersonUserAdapter<PersonUser> arrayAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_friends_activity);
        // Both use cases get their listener before onResume can start a search or a removal is
        // requested.
        editFriendsUseCase.setListener(this);
        searchFriendsUseCase.setListener(this);

        setSubHeaderTitle(R.id.edit_friends_header, R.string.editFriendsTitle);
        // Rows hide the telephone and show no arrow, but they still get the clickable background
        // because long-click is on, which matches the context menu registered below.
        arrayAdapter = new PersonUserAdapter<PersonUser>(this, new ArrayList<PersonUser>()) {
            /** {@inheritDoc} */
            @Override
            public boolean displayFullInfo() {
                return false;
            }

            /** {@inheritDoc} */
            @Override
            public boolean isLongClickable() {
                return true;
            }

            /** {@inheritDoc} */
            @Override
            public boolean isClickable() {
                return false;
            }
        };

        setListAdapter(arrayAdapter);
        getListView().getEmptyView().setVisibility(View.GONE);

        // Registering the list view makes a long press on a row open friend_menu through
        // onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        listFriends();
    }

    @Override
    public void onTabReselect() {
        listFriends();
    }

    private void listFriends() {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                searchFriendsUseCase.searchFriends();
            }
        });
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.friend_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.removeFriend:
                // The Friend is captured as a final local so the background runnable removes the
                // item that was picked, even if the list changes meanwhile.
                final Friend friend = getMenuItem(item);
                // Runs off the UI thread (no network there); the result comes back through the
                // removal callbacks.
                ThreadUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        editFriendsUseCase.removeFriend(friend);
                    }
                });
                // Returning true marks the menu selection as handled; the actual removal finishes
                // later in the callbacks.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStartFriendsSearch() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulFriendsSearch(final List<Friend> friends) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Clear followed by addAll replaces the whole list with the latest search result.
                arrayAdapter.clear();
                arrayAdapter.addAll(friends);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidFriendsSearch(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onStartFriendRemoval() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulFriendRemoval(final Friend friend) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Only the removed friend leaves the adapter; the other rows stay as they are,
                // with no new search.
                arrayAdapter.remove(friend);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidFriendRemoval(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // The exception goes back up to the caller once the progress bar dismissal has been
        // queued.
        throw androidException;
    }
}
