/*
 * Shows the food items found for the food type, meal type and date range sent by the search form,
 * and opens a comparison screen for a tapped item. onCreate builds a list adapter that reuses
 * rows. It then hands the three filters to the search use case and starts it on a background
 * thread. The use case's callbacks show the progress bar, replace the list contents on the UI
 * thread, or dismiss the bar and rethrow a failure.
 */
package com.evbenor.activity.fic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.DateType;
import com.evbenor.domain.FoodType;
import com.evbenor.domain.MealType;
import com.evbenor.domain.VenueFood;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.FicFoodItemsSearchUseCase;
import com.evbenor.usecase.listener.FicFoodItemsSearchListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;

public class FicFoodItemsSearchResultsActivity extends AbstractListActivity<VenueFood> implements
		FicFoodItemsSearchListener {

	/**
	 * Bundle key for the tapped item, sent to the comparison screen together with the three filter
	 * keys.
	 */
	protected static final String VENUE_FOOD = "venueFood";

	/**
	 * These three extras are injected from the keys the search form put in its Bundle.
	 */
	@InjectExtra(FicFoodItemsSearchActivity.FOOD_TYPE)
	private FoodType foodType;

	@InjectExtra(FicFoodItemsSearchActivity.MEAL_TYPE)
	private MealType mealType;

	@InjectExtra(FicFoodItemsSearchActivity.DATE)
	private DateType date;

	@Inject
	private FicFoodItemsSearchUseCase ficFoodItemsSearchUseCase;

	private BaseArrayAdapter<VenueFood> arrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fic_food_items_search_results_activity);
		setSubHeaderTitle(R.id.fic_food_items_search_results_header, R.string.foodItemsSearchResults);
		ficFoodItemsSearchUseCase.setListener(this);

		// The adapter starts empty and is filled only by a successful search callback.
		arrayAdapter = new BaseArrayAdapter<VenueFood>(this, new ArrayList<VenueFood>()) {
			public View getView(int position, View convertView, ViewGroup parent) {

				VenueFoodHolder holder;
				// A reused row already has its holder in its tag, so findViewById runs only when a
				// row is first inflated.
				if (convertView != null) {
					holder = (VenueFoodHolder) convertView.getTag();

				} else {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.fic_food_venue, null);
					holder = new VenueFoodHolder();

					holder.foodImage = (RemoteImageView) convertView.findViewById(R.id.foodImage);
					holder.foodName = (TextView) convertView.findViewById(R.id.foodName);
					holder.price = (TextView) convertView.findViewById(R.id.price);
					holder.views = (TextView) convertView.findViewById(R.id.views);
					holder.sold = (TextView) convertView.findViewById(R.id.sold);
					convertView.setTag(holder);
				}

				VenueFood food = getItem(position);
				holder.foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.default_food);
				holder.foodName.setText(food.getName());
				// Price and view count are passed straight to the format strings, while the eat
				// count is first turned into a String.
				holder.price.setText(LocalizationUtils.getString(R.string.foodItemsPrice, food.getPrice()));
				holder.views.setText(LocalizationUtils.getString(R.string.foodItemsViews, food.getViewCount()));
				holder.sold.setText(LocalizationUtils.getString(R.string.foodItemsSold, new Integer(food.getEatCount()).toString()));

				// Rows alternate backgrounds by position: for example, position 0 is even and
				// position 3 is odd.
				convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_selector
						: R.drawable.row_odd_selector);
				return convertView;
			}
		};
		setListAdapter(arrayAdapter);
		// The empty view starts hidden; this file never makes it visible again.
		getListView().getEmptyView().setVisibility(View.GONE);

		ThreadUtils.execute(new Runnable() {
			public void run() {
				// All three filters are set before init, so the search runs with the values sent
				// by the form.
				ficFoodItemsSearchUseCase.setFoodType(foodType);
				ficFoodItemsSearchUseCase.setMealType(mealType);
				ficFoodItemsSearchUseCase.setDate(date);
				ficFoodItemsSearchUseCase.init();
			}
		});

	}

	@Override
	protected void onListItemClick(final VenueFood venueFood) {

		// Forwards the tapped item plus the same three filters, so the comparison screen searches
		// with the user's choices.
		Bundle bundle = new Bundle();
		bundle.putSerializable(VENUE_FOOD, venueFood);
		bundle.putSerializable(FicFoodItemsSearchActivity.FOOD_TYPE, foodType);
		bundle.putSerializable(FicFoodItemsSearchActivity.MEAL_TYPE, mealType);
		bundle.putSerializable(FicFoodItemsSearchActivity.DATE, date);
		ActivityLauncher.launchActivity(FicFoodItemsCompareSearchActivity.class, bundle);

	}

	@Override
	public void onFinishInvalidFicFoodItemsSearch(AndroidException androidException) {

		dismissProgressBarOnUIThread();
		// The rethrow happens on whatever thread the use case calls back on, after the bar is
		// dismissed.
		throw androidException;
	}

	@Override
	public void onFinishSuccessfulFicFoodItemsSearch(final List<VenueFood> venueFood) {

		executeOnUIThread(new Runnable() {
			public void run() {
				// Clearing first makes each result list replace the earlier one rather than add to
				// it.
				arrayAdapter.clear();
				arrayAdapter.addAll(venueFood);
				// The plain dismiss is used here because this runnable already runs on the UI
				// thread.
				dismissProgressBar();
			}
		});
	}

	@Override
	public void onStartFicFoodItemsSearch() {

		showProgressBarOnUIThread();
	}

	/**
	 * Caches one row's child views in the row's tag so that recycled rows skip the view lookups.
	 */
	private class VenueFoodHolder {
		protected RemoteImageView foodImage;
		protected TextView foodName;
		protected TextView price;
		protected TextView views;
		protected TextView sold;
	}
}
