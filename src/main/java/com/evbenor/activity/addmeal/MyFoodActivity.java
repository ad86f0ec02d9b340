/*
 * Routes the past-recipes button by login state: no user gets a login dialog, an inactive user
 * gets the subscription screen, and an active user starts a SearchMyFoodUseCase search on a worker
 * thread. The search reports back through this screen's listener methods. On success the result is
 * wrapped in an IntentContext and MyFoodResultsActivity is opened as a recipe list. On failure the
 * progress bar is hidden and the exception is rethrown.
 */
package com.evbenor.activity.addmeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.identifyfood.FoodResultsActivity;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Food;
import com.evbenor.domain.User;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.evbenor.usecase.listener.SearchMyFoodListener;
import com.google.inject.Inject;

/**
 * "My food": create a recipe (AddAMealActivity) or list my past recipes, which runs the same
 * SearchMyFoodUseCase search as the menu's recipe item and opens MyFoodResultsActivity.
 */
public class MyFoodActivity extends AbstractActivity implements SearchMyFoodListener {

	@Inject
	private SearchMyFoodUseCase searchMyFoodUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_food_activity);
		findView(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.launchRecipesActivity();
			}
		});
		findView(R.id.myPastRecipes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null user is treated as logged out.
				User user = EvbeNorAplication.get().getUser_2();
				if (user == null) {
					AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.recipes_pop_up);
				} else if (user.getIsActive() == 0) {
					startActivity(new Intent(MyFoodActivity.this, SubscriptionActivity.class));
				} else {
					// Set on each search: the base screens set themselves as listener too.
					searchMyFoodUseCase.setListener(MyFoodActivity.this);
					// The search runs off the UI thread, and the callbacks below post their UI
					// work back.
					ThreadUtils.execute(new Runnable() {
						@Override
						public void run() {
							searchMyFoodUseCase.searchMyFood();
						}
					});
				}
			}
		});
	}

	@Override
	public void onStartMyFoodSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulMyFoodSearch(final SearchResult<Food> result) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				Intent intent = new Intent(MyFoodActivity.this, MyFoodResultsActivity.class);
				// The result goes into the intent wrapped by IntentContext.newContext.
				intent.putExtra(FoodResultsActivity.FOOD_RESULT, IntentContext.newContext(result));
				// The IS_RECIPE flag makes the results screen treat the list as recipes.
				intent.putExtra(FoodResultsActivity.IS_RECIPE, true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFinishInvalidMyFoodSearch(AndroidException ex) {
		dismissProgressBarOnUIThread();
		// The progress bar is hidden before the throw ends the method.
		throw ex;
	}
}
