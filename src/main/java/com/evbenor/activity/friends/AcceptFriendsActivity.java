/*
 * Lists pending friend requests, each row with an accept and an ignore button, and lets the user
 * answer them. Each time the screen resumes or its tab is reselected, the list is reloaded on a
 * background thread. The use case reports back through the listener callbacks, which may come off
 * the UI thread, so adapter changes and progress-bar dismissal are posted to the UI thread. After
 * an accept or reject succeeds, the whole list is fetched again rather than edited locally. On
 * failure the progress bar is dismissed and the exception is rethrown.
 */
package com.evbenor.activity.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.common.tabs.OnTabReselectListener;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Friend;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.usecase.PendingFriendsUseCase;
import com.evbenor.usecase.listener.PendingFriendsListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that allows to manage the friends pending to approve.
 * 
 */
public class AcceptFriendsActivity extends AbstractListActivity<Friend> implements PendingFriendsListener, OnTabReselectListener {

    @Inject
    private PendingFriendsUseCase pendingFriendsUseCase;
    private BaseArrayAdapter<Friend> arrayAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_friends_activity);
        // The listener has to be registered here, before onResume starts the first listing, or the
        // first results would have nowhere to go.
        pendingFriendsUseCase.setListener(this);

        setSubHeaderTitle(R.id.accept_friends_header, R.string.acceptFriendsTitle);
        // The adapter starts empty and is only filled by onFinishSuccessfulPendingFriendsSearch.
        arrayAdapter = new BaseArrayAdapter<Friend>(this, new ArrayList<Friend>()) {

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                FriendHolder holder;
                // Recycled rows carry their FriendHolder in the view tag, so findViewById runs
                // only when a row is first inflated.
                if (convertView != null) {
                    holder = (FriendHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_request, null);

                    holder = new FriendHolder();
                    holder.image = (RemoteImageView) convertView.findViewById(R.id.userProfileImage);
                    holder.fullName = (TextView) convertView.findViewById(R.id.userFullName);
                    holder.email = (TextView) convertView.findViewById(R.id.userEmail);
                    holder.accept = (Button) convertView.findViewById(R.id.accept);
                    holder.ignore = (Button) convertView.findViewById(R.id.ignore);
                    convertView.setTag(holder);
                }
                final Friend friend = getItem(position);
                holder.image.setImageURL(friend.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
                holder.fullName.setText(friend.getFullName());
                holder.email.setText(friend.getUsername());
                // Both click listeners are replaced on every bind, because a recycled row would
                // otherwise accept or reject the friend it showed before.
                holder.accept.setOnClickListener(new AsyncOnClickListener() {

                    @Override
                    public void onAsyncRun(final View view) {
                        pendingFriendsUseCase.acceptFriend(friend);
                    }
                });
                holder.ignore.setOnClickListener(new AsyncOnClickListener() {

                    @Override
                    public void onAsyncRun(final View view) {
                        pendingFriendsUseCase.rejectFriend(friend);
                    }
                });

                // Row backgrounds alternate by index parity: position 0 gets the even selector and
                // position 3 gets the odd one.
                convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_selector : R.drawable.row_odd_selector);
                return convertView;
            }
        };
        setListAdapter(arrayAdapter);

        // The empty view is hidden, so no empty message shows before the first result arrives.
        getListView().getEmptyView().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listPendingFriends();
    }

    @Override
    public void onTabReselect() {
        listPendingFriends();
    }

    private void listPendingFriends() {
        // The listing runs through ThreadUtils so the use case call stays off the UI thread.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                pendingFriendsUseCase.listPendingFriends();
            }
        });
    }

    @Override
    public void onStartAction() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulPendingFriendsSearch(final List<Friend> friends) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Clearing before addAll replaces the list instead of appending to it, so repeated
                // reloads do not duplicate rows.
                arrayAdapter.clear();
                arrayAdapter.addAll(friends);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidAction(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // The exception goes back up to the caller of the callback after the progress bar is
        // queued for dismissal.
        throw androidException;
    }

    @Override
    public void onFinishSuccessfulAcceptFriend() {
        // The listing runs directly on the thread that delivered this callback, not through
        // ThreadUtils, and the fresh list arrives through onFinishSuccessfulPendingFriendsSearch.
        pendingFriendsUseCase.listPendingFriends();
    }

    @Override
    public void onFinishSuccessfulRejectFriend() {
        pendingFriendsUseCase.listPendingFriends();
    }

    private class FriendHolder {

        protected RemoteImageView image;
        protected TextView fullName;
        protected TextView email;
        protected Button accept;
        protected Button ignore;
    }
}
