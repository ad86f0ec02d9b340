/*
 * Venue search variant of the shared search-food screen, driven by the near-me use case. It turns
 * off the food-item search, picks its title based on whether friends is set, and hands its use
 * case to the base class. A non-empty venue result opens the venue map with the venue list and the
 * original request in a Bundle; an empty result only shows a toast.
 */
package com.evbenor.activity;

import android.os.Bundle;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.searchfood.SearchFoodActivity;
import com.evbenor.activity.searchfood.VenueFoodMapActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Venue;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.FoodNearMeUseCase;
import com.evbenor.usecase.ISearchVenueFoodUseCase;
import com.evbenor.usecase.listener.FoodNearMeListener;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.List;

public class FoodNearMeActivity extends SearchFoodActivity implements FoodNearMeListener {

	@Inject
	private FoodNearMeUseCase foodNearMeUseCase;

	@Override
	protected Boolean displayFoodItemSearch() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // friends is inherited from SearchFoodActivity; a non-null value selects the "near us"
		 // title instead of "near me".
		 setSubHeaderTitle(R.id.search_food_header,friends!=null?R.string.foodNearUs:R.string.foodNearMeTitle);
	}
	
	@Override
	protected void onInitUseCase() {
		foodNearMeUseCase.setListener(this);
	}

	@Override
	protected ISearchVenueFoodUseCase getISearchVenueFoodUseCase() {
		return foodNearMeUseCase;
	}
	
	@Override
	public void onStartFoodNearMe() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulFoodNearMe(final List<Venue> venues) {
		executeOnUIThread(new Runnable() {
			public void run() {
				dismissProgressBar();
				if (venues.isEmpty()) {
					ToastUtils.show(R.string.noResultsSearchToast);
				} else {
					Bundle bundle = new Bundle();
					// The cast is needed because List is not declared Serializable. It succeeds
					// only if the runtime list class implements Serializable.
					bundle.putSerializable("venuesExtra", (Serializable) venues);
					bundle.putSerializable("requestExtra", foodNearMeUseCase.getRequest());
					// This launch goes through the same-class guard, so it is skipped if the map
					// screen is already the current activity.
					ActivityLauncher.launchActivity(VenueFoodMapActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onFinishInvalidFoodNearMe(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		throw androidException;
	}
}
