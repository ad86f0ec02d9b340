/*
 * Searches for end users who could become friends and shows each result with an add button.
 * AbstractSearchActivity runs the search; this class supplies the header string, the search use
 * case, an adapter factory for the results, and turns off the header. Pressing add calls the
 * add-friend use case through an asynchronous click listener, and the outcome comes back through
 * AddFriendListener. On success the search is run again on the UI thread and a confirmation toast
 * appears. On failure the progress bar is dismissed and the exception is rethrown.
 */
package com.evbenor.activity.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evbenor.activity.common.AbstractSearchActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EndUser;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.AddFriendUseCase;
import com.evbenor.usecase.SearchEndUsersUseCase;
import com.evbenor.usecase.SearchUseCase;
import com.evbenor.usecase.listener.AddFriendListener;
import com.google.inject.Inject;

import java.util.List;

/**
 * Activity that displays the possible friends to add as friends.
 */
public class SearchFriendsActivity extends AbstractSearchActivity<EndUser> implements AddFriendListener {

    @Inject
    private AddFriendUseCase addFriendUseCase;
    @Inject
    private SearchEndUsersUseCase searchEndUsersUseCase;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the add-friend listener is set here; the search use case is handed to the base
        // class through getSearchUseCase.
        addFriendUseCase.setListener(this);
    }

    @Override
    protected int getHeaderResourceId() {
        return R.string.searchFriendsTitle;
    }

    /**
     * The base class gets the use case from this hook, so every search runs through
     * searchEndUsersUseCase.
     */
    @Override
    protected SearchUseCase<EndUser> getSearchUseCase() {
        return searchEndUsersUseCase;
    }

    /**
     * Builds a new adapter around the given results list; the rows use the friend_new layout with
     * a single add button.
     */
    @Override
    protected BaseArrayAdapter<EndUser> getArrayAdapter(final List<EndUser> results) {
        return new BaseArrayAdapter<EndUser>(SearchFriendsActivity.this, results) {

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                PersonHolder holder;
                if (convertView != null) {
                    // Recycled rows reuse the holder stored in the tag, so view lookups happen
                    // only when a row is inflated.
                    holder = (PersonHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_new, null);

                    holder = new PersonHolder();
                    holder.image = (RemoteImageView) convertView.findViewById(R.id.userProfileImage);
                    holder.fullName = (TextView) convertView.findViewById(R.id.userFullName);
                    holder.email = (TextView) convertView.findViewById(R.id.userEmail);
                    holder.add = (Button) convertView.findViewById(R.id.add);
                    convertView.setTag(holder);
                }
                final EndUser endUser = getItem(position);
                holder.image.setImageURL(endUser.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
                holder.fullName.setText(endUser.getFullName());
                holder.email.setText(endUser.getUsername());

                // The listener is replaced on every bind so a recycled row adds the end user it
                // shows now, not one it showed before.
                holder.add.setOnClickListener(new AsyncOnClickListener() {

                    @Override
                    public void onAsyncRun(final View view) {
                        addFriendUseCase.addFriend(endUser);
                    }
                });

                // Backgrounds alternate by position parity with the plain selectors, since the row
                // itself has no click action.
                convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_selector : R.drawable.row_odd_selector);
                return convertView;
            }
        };
    }

    @Override
    protected boolean displayHeader() {
        return false;
    }

    @Override
    public void onStartAddFriend() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulAddFriend() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The search is run again, not edited locally, and the toast is shown afterwards
                // on the UI thread.
                doSearch();
                ToastUtils.show(R.string.addFriendMessage);
            }
        });
    }

    @Override
    public void onFinishInvalidAddFriend(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // The failure goes back up to the caller after the progress bar dismissal is queued.
        throw androidException;
    }

    private class PersonHolder {

        protected RemoteImageView image;
        protected TextView fullName;
        protected TextView email;
        protected Button add;
    }

}
