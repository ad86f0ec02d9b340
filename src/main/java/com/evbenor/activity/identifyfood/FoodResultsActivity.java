/*
 * Shows a list of Food items in one of two modes chosen in onCreate. Recipe mode applies when the
 * IS_RECIPE extra is present or the passed IntentContext holds a SearchResult; it shows that
 * result with no pagination and may re-sort it. Feed mode adds a banner ad and an everyone/me
 * toggle, and loads recent items through myRecentFoodItemsUseCase on a worker thread. The use
 * cases report back through the listener methods, which post adapter changes with runOnUiThread.
 * Tapping an item opens FoodDetailsActivity for a result, and a return with result code 12 reruns
 * the recipe search or reloads the feed.
 */
package com.evbenor.activity.identifyfood;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.common.PaginationFooterFeed;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.Food;
import com.evbenor.domain.MyFoodSorting;
import com.evbenor.domain.Rating;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.usecase.MyRatingFoodItemsUseCase;
import com.evbenor.usecase.MyRecentFoodItemsUseCase;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.evbenor.usecase.listener.MyRatingFoodItemListener;
import com.evbenor.usecase.listener.MyRecentFoodItemsListener;
import com.evbenor.usecase.listener.SearchMyFoodListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.inject.Inject;

public class FoodResultsActivity extends AbstractListActivity<Food> implements
		MyRecentFoodItemsListener, MyRatingFoodItemListener,
		SearchMyFoodListener {
	/**
	 * Created only in feed mode and null in recipe mode, which is why onDestroy checks it before
	 * destroying it.
	 */
	AdView adView;
	/**
	 * Only the presence of this extra is tested, never its value. It selects recipe mode in
	 * onCreate, in the reload button, in onListItemClick and in onFinishSuccessfulMyFoodSearch.
	 */
	public static final String IS_RECIPE = "isRecipe";
	/**
	 * Key of the IntentContext extra; IdentifyFoodActivity sends one that wraps a SearchResult.
	 */
	public static final String FOOD_RESULT = "foodResult";
	public static final String FOOD_KEY = "food";
	@Inject
	private SearchMyFoodUseCase searchMyFoodUseCase;
	@Inject
	protected MyRatingFoodItemsUseCase myRatingFoodItemsUseCase;
	@Inject
	protected MyRecentFoodItemsUseCase myRecentFoodItemsUseCase;
	/**
	 * Set by callRateAPI before the rating starts; showRatingProgressBar toggles this bar, so the
	 * rating callbacks depend on callRateAPI having run. If ratings overlap, the last call's bar
	 * is the one toggled.
	 */
	ProgressBar ratingProgressBar;
	String rating;
	RelativeLayout selectedItemRatingLayout;
	private ImageView selectedRatingItem;
	private IntentContext foodResult;
	/**
	 * Set from the intent in recipe mode and replaced by each successful recipe search, so the
	 * sorting buttons act on the latest result.
	 */
	private SearchResult<Food> searchResult;
	private TextView everyone;
	private TextView me;
	PaginationFooterFeed paginationFooterFeed;
	/**
	 * Null until a load for that mode finishes; kept afterwards so switching modes reuses it
	 * instead of reloading.
	 */
	private FoodArrayAdapter foodArrayAdapterEveryone;
	private FoodArrayAdapter foodArrayAdapterMe;
	/**
	 * Latest loaded feed, handed to pagination through getFeedResult.
	 */
	private FeedResult<Food> feedResult;
	/**
	 * Chooses the feed that callAPItoRefresh loads and the adapter that the list shows, so it must
	 * be set before callAPItoRefresh runs.
	 */
	private boolean isEveryone = true;
	/**
	 * Decides in setListAdapter whether a pagination footer is added, and whether the reload
	 * button reloads the feed.
	 */
	private boolean isPagination = true;
	public boolean callNext = true;
	int result = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_results_activity);
		setSubHeaderTitle(R.id.food_results_header, R.string.foodsResultsTitle);
		initHeaderButton(R.string.reload, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recipe mode runs the recipe search again, as after an edit (request 12); the
				// feed reloads; a search result passed in has nothing to reload.
				if (getIntent().hasExtra(IS_RECIPE)) {
					ThreadUtils.execute(new Runnable() {
						@Override
						public void run() {
							searchMyFoodUseCase.searchMyFood();
						}
					});
				} else if (isPagination) {
					callAPItoRefresh();
				}
			}
		});
		foodResult = (IntentContext) getIntent().getSerializableExtra(
				FOOD_RESULT);
		// IdentifyFoodActivity sends its SearchResult without IS_RECIPE; a FeedResult keeps the feed.
		if (getIntent().hasExtra(IS_RECIPE) || foodResult != null && foodResult.getData() instanceof SearchResult) {
			// Registered only here, so search callbacks reach this activity only in recipe mode.
			searchMyFoodUseCase.setListener(this);
			searchResult = (SearchResult<Food>) foodResult.getData();
			// Must be cleared before setListAdapter: with pagination on, setListAdapter calls
			// getFeedResult(), which is still null in this mode.
			isPagination = false;
			setListAdapter(new FoodArrayAdapter(this, searchResult
					.getResults(), "Recipes"));
		} else {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			LinearLayout layout = (LinearLayout) findViewById(R.id.add_mobs_layout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
			isPagination = true;
			getListView().setDividerHeight(0);
			LinearLayout modeSelect = (LinearLayout) findViewById(R.id.mode_select);
			modeSelect.setVisibility(View.VISIBLE);
			everyone = (TextView) findViewById(R.id.everyone);
			me = (TextView) findViewById(R.id.me);
			TextView subheaderTitle=(TextView) findViewById(R.id.subheaderTitle);
			// In feed mode the everyone/me toggle takes the place of the subheader title.
			subheaderTitle.setVisibility(View.GONE);
			setEveryoneColor();
			myRecentFoodItemsUseCase.setListener(this);
			myRatingFoodItemsUseCase.setListener(this);
			everyone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// feedResult and the adapter are only set once the first feed load finishes; a
					// tap before then leaves that load to show the list.
					if (feedResult != null) {
						feedResult.setEveryoneFlag(true);
					}
					setEveryoneColor();
					isEveryone = true;
					if (foodArrayAdapterEveryone != null) {
						setListAdapter(foodArrayAdapterEveryone);
						foodArrayAdapterEveryone.notifyDataSetChanged();
					}
				}
			});

			me.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (feedResult != null) {
						feedResult.setEveryoneFlag(false);
					}
					// With no user the mode stays unchanged and a login prompt appears. With an
					// inactive user a subscription dialog appears and the mode also stays
					// unchanged.
					if (Application.APPLICATION_PROVIDER.get().getUser_2() != null) {

						if (Application.APPLICATION_PROVIDER.get().getUser_2()
								.getIsActive() == 0) {

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent(
											FoodResultsActivity.this,
											SubscriptionActivity.class);
									startActivity(intent);
								}

							};
							int msgId = R.string.expired_subscription_pop_up;

							// When the expiry date equals the fixed_subscription_date string, the
							// dialog offers a new subscription instead of announcing an expired
							// one.
							if (Application
									.APPLICATION_PROVIDER
									.get()
									.getUser_2()
									.getSubscriptionExpiryDate()
									.equals(getString(R.string.fixed_subscription_date))) {
								msgId = R.string.new_subscription_pop_up;
							}

							AlertDialogUtils.showDialogWithPositiveNegativeButton(
									R.string.subscription, msgId,
									R.string.yes, R.string.no,
									dialogClickListener);

						} else {
							setMeColor();
							isEveryone = false;
							// A cached Me adapter is shown at once; otherwise the Me feed is
							// loaded, since isEveryone is already false.
							if (foodArrayAdapterMe != null) {
								setListAdapter(foodArrayAdapterMe);
							} else {
								callAPItoRefresh();
							}

						}
					} else {

						AlertDialogUtils.loginDialog(R.string.signUpTitle,
								R.string.me_pop_up);
					}
				}
			});
			// Feed mode always starts on the Everyone feed.
			isEveryone = true;
			callAPItoRefresh();
		}
		// Runs in both modes. Sorting buttons re-sort the recipe search (subclasses that show the bar).
		RadioGroup sortingBar = findView(R.id.sortingBar);
		if (displaySortingBar()) {
			// initMyFoodSorting pre-checks the button that matches the default sorting.
			initMyFoodSorting(findView(R.id.myFoodSortingByCreationDate),
					MyFoodSorting.CREATION_DATE);

			initMyFoodSorting(findView(R.id.myFoodSortingByFoodName),
					MyFoodSorting.FOOD_NAME);
		} else {
			sortingBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Rebuilds the list from the stored searchResult.
		if (requestCode == 10) {
			setListAdapter(new FoodArrayAdapter(this,
					searchResult.getResults(), "Recipes"));
		}
		// Only result code 12 triggers a refresh. Request 12 comes from recipe-mode details and
		// reruns the recipe search; request 15 comes from feed details and reloads the feed for
		// the current mode.
		if (resultCode == (12)) {
			if (requestCode == 12) {
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						searchMyFoodUseCase.searchMyFood();
						result = requestCode;
					}
				});
			}
			if (requestCode == 15) {
				callAPItoRefresh();
			}
		}
	}

	/**
	 * The mode is read when the call is made, so a switch before the worker runs does not change
	 * the feed loaded.
	 */
	protected void callAPItoRefresh() {
		final boolean everyone = isEveryone;
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// true loads the Everyone feed and false loads the Me feed.
				if (!everyone) {
					myRecentFoodItemsUseCase.search(false);
				} else {
					myRecentFoodItemsUseCase.search(true);
				}
			}
		});
	}

	/**
	 * The selected tab gets a bright_green background with title_green text, and the other tab
	 * gets the reverse; setMeColor mirrors this.
	 */
	protected void setEveryoneColor() {
		me.setBackgroundColor(getResources().getColor(R.color.title_green));
		me.setTextColor(getResources().getColor(R.color.bright_green));
		everyone.setBackgroundColor(getResources()
				.getColor(R.color.bright_green));
		everyone.setTextColor(getResources().getColor(R.color.title_green));
	}

	private void setMeColor() {
		everyone.setBackgroundColor(getResources().getColor(R.color.title_green));
		everyone.setTextColor(getResources().getColor(R.color.bright_green));
		me.setBackgroundColor(getResources().getColor(R.color.bright_green));
		me.setTextColor(getResources().getColor(R.color.title_green));
	}

	private void initMyFoodSorting(RadioButton sortingButton,
			MyFoodSorting myFoodSorting) {
		if (myFoodSorting.equals(MyFoodSorting.getDefaultSorting())) {
			sortingButton.setChecked(true);
		}
		sortingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is registered at each click because onFinishSuccessfulMyFoodSearch
				// may have replaced searchResult with a new object.
				searchResult.setSortingListener(FoodResultsActivity.this);
				searchResult.sortBy(myFoodSorting);
			}
		});
	}

	protected boolean displaySortingBar() {
		return false;
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		// The footer is inflated and added once, as a non-selectable view. The pagination listener
		// is reattached on every call, which requires feedResult to be set whenever pagination is
		// on.
		if (hasPagination()) {
			if (paginationFooterFeed == null) {
				paginationFooterFeed = (PaginationFooterFeed) LayoutInflater
						.from(this)
						.inflate(R.layout.loading_footer_feed, null);
				paginationFooterFeed.setAbstractListActivity(this);
				getListView().addFooterView(paginationFooterFeed, null, false);
			}
			getFeedResult().setPaginationListener(paginationFooterFeed);
		}
		// Delegates to setListAdapterWithoutFooter rather than super.setListAdapter, which avoids recursing
		// into this override.
		super.setListAdapterWithoutFooter(adapter);
	}

	@Override
	protected FeedResult<Food> getFeedResult() {
		return feedResult;
	}

	@Override
	protected void onListItemClick(Food food) {
		// The request codes 12 and 15 chosen below are the ones onActivityResult checks; IS_RECIPE
		// is passed on so the details screen knows the mode.
		Intent intent = new Intent(this, FoodDetailsActivity.class);
		intent.putExtra("food", food);
		if (getIntent().hasExtra(IS_RECIPE)) {
			intent.putExtra(IS_RECIPE, true);
			this.startActivityForResult(intent, 12);
		} else {
			this.startActivityForResult(intent, 15);
		}

	}

	@Override
	protected boolean hasPagination() {
		return isPagination;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("Done");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStartMyRecentFoodItemsSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulMyRecentFoodItemsSearch(
			FeedResult<Food> feedResult) {
		// Runs on the worker thread. The adapter is built for the mode that the load asked for,
		// and the list shows the mode current at completion, so a mode switch during a load
		// keeps each mode's results apart.
		this.feedResult = feedResult;
		if (feedResult.isEveryoneFlag()) {
			foodArrayAdapterEveryone = new FoodArrayAdapter(this,
					feedResult.getResults(), "Recent");
		} else {
			foodArrayAdapterMe = new FoodArrayAdapter(this,
					feedResult.getResults(), "Recent");
		}
		// Pagination follows the mode shown.
		feedResult.setEveryoneFlag(isEveryone);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null while the load of the mode shown is still running; that load shows it.
				FoodArrayAdapter shown = isEveryone ? foodArrayAdapterEveryone : foodArrayAdapterMe;
				if (shown != null) {
					setListAdapter(shown);
					shown.notifyDataSetChanged();
				}
			}
		});

		// Dismissed on the worker thread after the adapter change has been posted to the UI
		// thread.
		dismissProgressBarOnUIThread();
	}

	@Override
	public void onFinishInvalidMyRecentFoodItemsSearch(
			AndroidException androidException) {
		dismissProgressBarOnUIThread();
		// Rethrown on the calling thread after the progress bar is dismissed.
		throw androidException;
	}

	public void callRateAPI(final Food food, final String rating,
			final ProgressBar ratingProgressBar,
			final RelativeLayout selectedRatingLayout) {
		// Without a logged-in user, nothing is rated and a login prompt appears.
		if (Application.APPLICATION_PROVIDER.get().getUser_2() != null) {
			this.ratingProgressBar = ratingProgressBar;
			this.rating = rating;
			this.selectedItemRatingLayout = selectedRatingLayout;
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					myRatingFoodItemsUseCase.rate(food, rating);
				}
			});
		} else {
			AlertDialogUtils.loginDialog(R.string.signUpTitle,
					R.string.rate_pop_up);
		}
	}

	/**
	 * true shows the bar filled to 100 while a rating runs, and false hides it once the rating
	 * ends either way.
	 */
	private void showRatingProgressBar(boolean isFinish) {
		if (isFinish) {
			ratingProgressBar.setVisibility(View.VISIBLE);
			ratingProgressBar.setProgress(100);

		} else {
			ratingProgressBar.setVisibility(View.GONE);

		}
	}

	@Override
	public void onStartRatingFoodItem() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showRatingProgressBar(true);
			}
		});
	}

	@Override
	public void onFinishSuccessfulRatingFoodItem(Rating rating) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showRatingProgressBar(false);
				// Both adapters are refreshed so the rated item redraws whichever list is shown.
				if (foodArrayAdapterEveryone != null) {
					foodArrayAdapterEveryone.notifyDataSetChanged();
				}
				if (foodArrayAdapterMe != null) {
					foodArrayAdapterMe.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onFinishInvalidRatingFoodItem(AndroidException androidException) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showRatingProgressBar(false);
			}
		});
		// Rethrown like the other failures, so the default handler shows the error.
		throw androidException;
	}

	public void callNextPage() {
		// paginationFooterFeed exists only after setListAdapter has run in pagination mode.
		paginationFooterFeed.refresh();
	}

	@Override
	public void onStartMyFoodSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulMyFoodSearch(final SearchResult<Food> searchResults) {
		dismissProgressBarOnUIThread();
		// Results are applied only in recipe mode, and they replace searchResult so later sorting
		// acts on them.
		if (getIntent().hasExtra(IS_RECIPE)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchResult = searchResults;
					setListAdapter(new FoodArrayAdapter(FoodResultsActivity.this,
							searchResults.getResults(), "Recipes"));
				}
			});
		}
	}

	@Override
	public void onFinishInvalidMyFoodSearch(AndroidException androidException) {
		// Unlike the other failures this one is not rethrown, so the list keeps its previous
		// results.
		dismissProgressBarOnUIThread();
	}

}
