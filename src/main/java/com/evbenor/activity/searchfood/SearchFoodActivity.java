/*
 * Builds a venue food search from the form and runs it through SearchVenueFoodUseCase, opening
 * VenueFoodResultsActivity when anything is found. onCreate wires the optional friends extra, the
 * voice and autocomplete food name input, the distance seek bar and the venue type checkboxes. The
 * search button or a voice result then calls search, which copies location, distance, food name
 * and filters into the use case before starting it. GPS localization runs from onResume to onPause
 * for BY_GPS users, and subclasses can hide the food name field or supply another
 * ISearchVenueFoodUseCase.
 */
package com.evbenor.activity.searchfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.intent.VoiceRecognizerIntent;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.database.DatabaseHelper;
import com.evbenor.domain.Friend;
import com.evbenor.domain.LocationType;
import com.evbenor.domain.User;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueType;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.adapter.AutocompleteFoodListAdapter;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationManager;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.ISearchVenueFoodUseCase;
import com.evbenor.usecase.SearchVenueFoodUseCase;
import com.evbenor.usecase.listener.SearchVenueFoodListener;
import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class SearchFoodActivity extends AbstractActivity implements SearchVenueFoodListener {

	public static final String FRIENDS_EXTRA = "friendsExtra";

	/**
	 * The seek bar runs from 0 to MAXIMUM_DISTANCE - MINIMUM_DISTANCE, and each step is a
	 * hundredth of a distance unit above MINIMUM_DISTANCE; see distanceToFloat.
	 */
	private static final int MINIMUM_DISTANCE = 25;
	private static final int INITIAL_DISTANCE = 475;
	private static final int MAXIMUM_DISTANCE = 1000;

	@Inject
	private SearchVenueFoodUseCase searchFoodUseCase;

	@InjectView(R.id.distanceSeekBar)
	private SeekBar distanceSeekBar;
	@InjectView(R.id.distance)
	private TextView distance;

	@InjectView(R.id.filterAll)
	private CheckBox filterAll;
	@InjectView(R.id.filterRestaurants)
	private CheckBox filterRestaurants;
	@InjectView(R.id.filterStores)
	private CheckBox filterStores;
	@InjectView(R.id.filterVendingMachines)
	private CheckBox filterVendingMachines;

	@InjectView(R.id.search)
	private Button search;

	@InjectView(R.id.foodItem)
	private AutoCompleteTextView foodItem;
	@InjectView(R.id.foodItemNameLayout)
	private LinearLayout foodItemNameLayout;

	protected List<Friend> friends;
	@InjectExtra(optional = true, value = FRIENDS_EXTRA)
	private IntentContext friendsContext;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.search_food_activity);
		this.setSubHeaderTitle(R.id.search_food_header, R.string.searchFoodTitle);

		// Without the optional friends extra, no friends list is given to the use case.
		if (friendsContext != null) {
			this.friends = (List<Friend>) this.friendsContext.getData();
			this.getISearchVenueFoodUseCase().setFriends(this.friends);
		}

		// Registers this activity as the listener and makes the use case the application's current
		// one; it is protected so subclasses can change this setup.
		this.onInitUseCase();

		if (this.displayFoodItemSearch()) {
			this.findView(R.id.dictateNameOfFood).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					VoiceRecognizerIntent.initiateRecord();
				}
			});

			final CursorAdapter cursorAdapter = new AutocompleteFoodListAdapter(this);
			this.foodItem.setAdapter(cursorAdapter);
		} else {
			this.foodItemNameLayout.setVisibility(View.GONE);
		}

		this.distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				final String label = LocalizationUtils.getString(R.string.miles);
				SearchFoodActivity.this.distance.setText(String.format(label, SearchFoodActivity.this.distanceToFloat(progress)));
			}
		});

		// The max must be set before the progress because SeekBar clamps progress to its max, and
		// the default max of 100 would cut 475 down. The change listener is already attached, so
		// this call also fills in the distance label with 5.0.
		this.distanceSeekBar.setMax(MAXIMUM_DISTANCE - MINIMUM_DISTANCE);
		this.distanceSeekBar.setProgress(INITIAL_DISTANCE);

		final View.OnClickListener onFilterClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Click listeners are used rather than checked-change listeners, so the setChecked
				// calls here and in the All handler do not trigger each other; All is ticked only
				// when all three type boxes are ticked.
				SearchFoodActivity.this.filterAll.setChecked(SearchFoodActivity.this.filterRestaurants.isChecked()
						&& SearchFoodActivity.this.filterVendingMachines.isChecked() && SearchFoodActivity.this.filterStores.isChecked());
			}
		};

		this.filterRestaurants.setOnClickListener(onFilterClickListener);
		this.filterStores.setOnClickListener(onFilterClickListener);
		this.filterVendingMachines.setOnClickListener(onFilterClickListener);

		this.filterAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Ticking or unticking All copies its new state to all three type boxes.
				final Boolean allChecked = SearchFoodActivity.this.filterAll.isChecked();

				SearchFoodActivity.this.filterRestaurants.setChecked(allChecked);
				SearchFoodActivity.this.filterStores.setChecked(allChecked);
				SearchFoodActivity.this.filterVendingMachines.setChecked(allChecked);
			}
		});

		this.search.setOnClickListener(new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(final View view) {
				SearchFoodActivity.this.search();
			}
		});
	}

	protected void onInitUseCase() {
		this.searchFoodUseCase.setListener(this);

		EvbeNorAplication.get().setCurrentUseCase(this.searchFoodUseCase);
	}

	protected Boolean displayFoodItemSearch() {
		return true;
	}

	private void search() {
		// GPS coordinates are used only when the user chose BY_GPS and a fix is already available;
		// otherwise null latitude and longitude are passed, and localization is stopped once the
		// fix is read.
		final User user = EvbeNorAplication.get().getUser_2();

		if (user.getLocationType().equals(LocationType.BY_GPS) && LocalizationManager.get().hasLocation()) {
			LocalizationManager.get().stopLocalization();

			this.getISearchVenueFoodUseCase().setLocation(LocalizationManager.get().getLatitude(), LocalizationManager.get().getLongitude());
		} else {
			this.getISearchVenueFoodUseCase().setLocation(null, null);
		}

		// Converted the same way as the label, so the search distance matches what the user sees.
		this.getISearchVenueFoodUseCase().setDistance(this.distanceToFloat(this.distanceSeekBar.getProgress()));

		if (this.displayFoodItemSearch()) {
			// The food name goes to the searchFoodUseCase field directly rather than through
			// getISearchVenueFoodUseCase.
			this.searchFoodUseCase.setFoodItemName(this.foodItem.getText().toString());
		}

		this.getISearchVenueFoodUseCase().addVenueTypeFilter(VenueType.RESTAURANT, this.filterRestaurants.isChecked());
		this.getISearchVenueFoodUseCase().addVenueTypeFilter(VenueType.STORE, this.filterStores.isChecked());
		this.getISearchVenueFoodUseCase().addVenueTypeFilter(VenueType.VENDING_MACHINE, this.filterVendingMachines.isChecked());

		this.getISearchVenueFoodUseCase().searchVenueFood();
	}

	@Override
	protected void onResume() {
		super.onResume();

		final User user = EvbeNorAplication.get().getUser_2();

		// Localization starts only for GPS users, but onPause stops it and closes the database
		// helper whatever the location type.
		if (user.getLocationType().equals(LocationType.BY_GPS)) {
			LocalizationManager.get().startLocalization();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		LocalizationManager.get().stopLocalization();
		DatabaseHelper.get().close();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		final String voiceResult = VoiceRecognizerIntent.parseActivityResult(requestCode, resultCode, data);
		if (voiceResult != null) {
			this.foodItem.setText(voiceResult);

			// A recognized phrase fills the food field and starts a search right away, handed to
			// ThreadUtils.execute.
			ThreadUtils.execute(new Runnable() {

				@Override
				public void run() {
					SearchFoodActivity.this.search();
				}
			});
		}
	}

	/**
	 * Maps a seek bar step to a distance as (value + 25) / 100, so step 0 gives 0.25, step 475
	 * gives 5.0 and step 975 gives 10.0.
	 */
	private float distanceToFloat(final int value) {
		return (value + MINIMUM_DISTANCE) / 100.0f;
	}

	@Override
	public void onStartSearchVenueFood() {
		this.showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulSearchVenueFood(final SearchResult<VenueFood> searchResult) {
		this.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				SearchFoodActivity.this.dismissProgressBar();

				// An empty result stays on this screen with a toast; otherwise the result and the
				// use case's request are passed on under the keys foodVenuesResult and
				// requestExtra.
				if (searchResult.getResults().isEmpty()) {
					ToastUtils.show(R.string.noResultsSearchToast);

				} else {
					final Bundle bundle = new Bundle();
					bundle.putSerializable("foodVenuesResult", IntentContext.newContext(searchResult));
					bundle.putSerializable("requestExtra", SearchFoodActivity.this.searchFoodUseCase.getRequest());

					ActivityLauncher.launchActivity(VenueFoodResultsActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onFinishInvalidSearchVenueFood(final AndroidException androidException) {
		this.dismissProgressBarOnUIThread();
		// The progress bar is dismissed before rethrowing, as the throw ends this method.
		throw androidException;
	}

	protected ISearchVenueFoodUseCase getISearchVenueFoodUseCase() {
		return this.searchFoodUseCase;
	}
}
