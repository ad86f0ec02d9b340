/*
 * Lets the user tick friends from their friend list, then launch a food search or the food-near-me
 * screen for that group. SearchFriendsUseCase reloads the friend list each time the activity
 * starts. PendingFriendsUseCase is queried once in onCreate and only raises a notice when requests
 * are waiting. Both use cases report back to this activity as their listener. Ticked friends are
 * kept in selectedFriends: the list rows update it, and it is handed to the next screen wrapped in
 * an IntentContext.
 */
package com.evbenor.activity.searchfood;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.FoodNearMeActivity;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.friends.FriendsActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Friend;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.usecase.PendingFriendsUseCase;
import com.evbenor.usecase.SearchFriendsUseCase;
import com.evbenor.usecase.listener.PendingFriendsListener;
import com.evbenor.usecase.listener.SearchFriendsListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class DineWithFriendsActivity extends AbstractListActivity<Friend> implements SearchFriendsListener, PendingFriendsListener {

	private BaseArrayAdapter<Friend> arrayAdapter;

	/**
	 * View holder stored as each row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class FriendHolder {
		protected RemoteImageView image;
		protected TextView fullName;
		protected TextView email;
		protected CheckBox selected;
	}

	/**
	 * Friends ticked so far, without duplicates; rows add and remove entries, and each friends
	 * reload trims it to the new list.
	 */
	private List<Friend> selectedFriends = new ArrayList<Friend>();

	@Inject
	private SearchFriendsUseCase searchFriendsUseCase;
	@Inject
	private PendingFriendsUseCase pendingFriendsUseCase;

	@InjectView(R.id.searchFood)
	private LinearLayout searchFood;
	@InjectView(R.id.foodNearUs)
	private LinearLayout foodNearUs;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dine_with_friends_activity);

		this.searchFriendsUseCase.setListener(this);
		this.pendingFriendsUseCase.setListener(this);

		this.setSubHeaderTitle(R.id.dineWithFriendsHeader, R.string.dineWithFriendsTitle);
		this.initHeaderButton(R.string.addFriend, new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ActivityLauncher.launchActivity(FriendsActivity.class);
			}
		});

		this.arrayAdapter = new BaseArrayAdapter<Friend>(this, new ArrayList<Friend>()) {

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {

				FriendHolder holder;
				// A recycled row already carries its FriendHolder as its tag; only a new row is
				// inflated and tagged.
				if (convertView != null) {
					holder = (FriendHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.friend_combine, null);

					holder = new FriendHolder();
					holder.image = (RemoteImageView) convertView.findViewById(R.id.userProfileImage);
					holder.fullName = (TextView) convertView.findViewById(R.id.userFullName);
					holder.email = (TextView) convertView.findViewById(R.id.userEmail);
					holder.selected = (CheckBox) convertView.findViewById(R.id.selected);

					convertView.setTag(holder);
				}

				final Friend friend = this.getItem(position);
				holder.image.setImageURL(friend.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
				holder.fullName.setText(friend.getFullName());
				holder.email.setText(friend.getUsername());
				// The listener is replaced before setChecked below because a recycled CheckBox
				// still holds the listener for the friend it showed before; calling setChecked
				// first would let that old listener add or remove the wrong friend.
				holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						if (isChecked) {
							if (!DineWithFriendsActivity.this.selectedFriends.contains(friend)) {
								DineWithFriendsActivity.this.selectedFriends.add(friend);
							}
						} else {
							DineWithFriendsActivity.this.selectedFriends.remove(friend);
						}
					}
				});

				// Restores this friend's tick from selectedFriends; with the new listener
				// attached, this only re-adds or removes the same friend, so the selection is
				// unchanged.
				holder.selected.setChecked(DineWithFriendsActivity.this.selectedFriends.contains(friend));

				return convertView;
			}
		};

		this.setListAdapter(this.arrayAdapter);
		this.getListView().getEmptyView().setVisibility(View.GONE);

		this.searchFood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Passes the current selection, possibly empty, under
				// SearchFoodActivity.FRIENDS_EXTRA, the key SearchFoodActivity reads to give the
				// list to its search use case.
				ActivityLauncher.launchActivity(SearchFoodActivity.class, SearchFoodActivity.FRIENDS_EXTRA,
						IntentContext.newContext(DineWithFriendsActivity.this.selectedFriends));
			}
		});

		this.foodNearUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The food-near-me screen is launched with the same FRIENDS_EXTRA key as the food
				// search.
				ActivityLauncher.launchActivity(FoodNearMeActivity.class, SearchFoodActivity.FRIENDS_EXTRA,
						IntentContext.newContext(DineWithFriendsActivity.this.selectedFriends));
			}
		});

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				// Pending requests are checked only in onCreate, unlike the friend list, which
				// reloads in onStart.
				DineWithFriendsActivity.this.pendingFriendsUseCase.listPendingFriends();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on every start, so the list is refreshed after returning from
				// FriendsActivity or any other screen.
				DineWithFriendsActivity.this.searchFriendsUseCase.searchFriends();
			}
		});
	}

	@Override
	public void onStartFriendsSearch() {
		this.showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulFriendsSearch(final List<Friend> friends) {
		this.executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				// Replaces the rows rather than appending, then retainAll drops selections of
				// friends no longer listed; for example, a selection of {A, B} with a new list of
				// {A, C} leaves {A}.
				DineWithFriendsActivity.this.arrayAdapter.clear();
				DineWithFriendsActivity.this.arrayAdapter.addAll(friends);
				DineWithFriendsActivity.this.selectedFriends.retainAll(friends);

				DineWithFriendsActivity.this.dismissProgressBar();
			}
		});
	}

	@Override
	public void onFinishInvalidFriendsSearch(final AndroidException androidException) {
		this.dismissProgressBarOnUIThread();
		throw androidException;
	}

	@Override
	public void onStartAction() {

	}

	@Override
	public void onFinishSuccessfulPendingFriendsSearch(final List<Friend> friends) {
		// A null or empty result shows nothing; otherwise a single dialog with an OK button is
		// shown, without naming the friends.
		if ((friends != null) && !friends.isEmpty()) {
			final AlertDialog.Builder pendingFriendsDialog = new AlertDialog.Builder(this);
			pendingFriendsDialog.setMessage(R.string.pendingFriendRequest);
			pendingFriendsDialog.setPositiveButton(R.string.ok, null);
			AlertDialogUtils.show(pendingFriendsDialog);
		}
	}

	@Override
	public void onFinishSuccessfulAcceptFriend() {

	}

	@Override
	public void onFinishSuccessfulRejectFriend() {

	}

	@Override
	public void onFinishInvalidAction(final AndroidException androidException) {
		// Rethrown as is; no progress bar is shown for the pending-friends actions, so there is
		// none to dismiss.
		throw androidException;
	}
}
