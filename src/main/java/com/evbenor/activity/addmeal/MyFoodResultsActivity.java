/*
 * Adds deletion to the recipe list: a long press records the food and starts DeleteFoodUseCase on
 * a worker thread. The use case reports back through the listener set in onCreate. The row is
 * removed from the adapter only after the delete succeeds.
 */
package com.evbenor.activity.addmeal;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.evbenor.activity.identifyfood.FoodResultsActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Food;
import com.evbenor.evbenor.R;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.DeleteFoodUseCase;
import com.evbenor.usecase.listener.DeleteFoodListener;
import com.google.inject.Inject;

/**
 * The user's own recipes: FoodResultsActivity started with the foodResult and isRecipe extras.
 * A long press on a recipe offers to delete it; the sorting bar orders them by date or name.
 */
public class MyFoodResultsActivity extends FoodResultsActivity implements DeleteFoodListener {

	@Inject
	private DeleteFoodUseCase deleteFoodUseCase;

	/**
	 * Kept across the asynchronous delete so that the success callback removes the same object.
	 */
	private Food deletedFood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteFoodUseCase.setListener(this);
		registerForContextMenu(getListView());
	}

	@Override
	protected boolean displaySortingBar() {
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The only menu item, and it has no id; onContextItemSelected treats any selection as
		// delete.
		menu.add(R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		deletedFood = getMenuItem(item);
		// The use case deletes by id only; the food object stays here for the adapter.
		deleteFoodUseCase.setId(deletedFood.getId());
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the listener callbacks below switch back to it.
				deleteFoodUseCase.deleteFood();
			}
		});
		return true;
	}

	@Override
	public void onStartDeleteFood() {
		showProgressBarOnUIThread();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinishSuccessfulDeleteFood(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				((BaseArrayAdapter<Food>) getListAdapter()).remove(deletedFood);
				ToastUtils.show(message);
			}
		});
	}

	@Override
	public void onFinishInvalidDeleteFood(AndroidException ex) {
		dismissProgressBarOnUIThread();
		// The progress bar is hidden first because the throw ends the method.
		throw ex;
	}
}
