/*
 * Holds the recipe in an injected AddFoodUseCase and keeps the list adapter in step through the
 * use case's listener callbacks. Every ingredient change, including the prefill in edit mode, goes
 * through the use case and comes back as onAddedIngredient or onRemovedIngredient. The screen
 * makes the use case the application's current one in onCreate and again in onResume, because
 * other screens, such as IngredientQuantityDialog, reach it that way. Save hands the name,
 * portions and picture to the use case and calls addFood. Its callbacks show and hide the progress
 * bar and then finish the screen.
 */
package com.evbenor.activity.addmeal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.identifyfood.FoodDetailsActivity;
import com.evbenor.activity.identifyfood.IngredientsArrayAdapter;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.Ingredient;
import com.evbenor.evbenor.R;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.listener.LaunchOnClickListener;
import com.evbenor.ui.util.BitmapUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.AddFoodUseCase;
import com.evbenor.usecase.listener.AddFoodListener;
import com.google.inject.Inject;

/**
 * Creates a recipe (name, portions, picture, ingredients), or edits one when started with the
 * FoodDetailsActivity.EDIT_FOOD extra; an edit answers FoodDetails with result code 20.
 * Ingredients are added through SearchIngredientActivity and IngredientQuantityDialog, which use
 * the AddFoodUseCase this screen makes current.
 */
public class AddAMealActivity extends AbstractListActivity<Ingredient> implements AddFoodListener {

	/**
	 * Sent only in edit mode; a new recipe gets a toast instead and no result code.
	 */
	private static final int RESULT_EDITED = 20;

	/**
	 * Owns the recipe state (id, name, portions, image, ingredients); the adapter only mirrors its
	 * ingredient list.
	 */
	@Inject
	private AddFoodUseCase addFoodUseCase;

	private IngredientsArrayAdapter adapter;
	private EditText recipeName;
	private EditText recipePortions;
	private RemoteImageView foodImage;
	/**
	 * Decided once from the intent; it picks the title and whether saving sets a result code or
	 * shows a toast.
	 */
	private boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_a_meal_activity);
		// The listener has to be set before the prefill loop below, or the prefilled ingredients
		// would never reach the adapter.
		addFoodUseCase.setListener(this);
		EvbeNorAplication.get().setCurrentUseCase(addFoodUseCase);

		View header = LayoutInflater.from(this).inflate(R.layout.add_a_meal_activity_header, getListView(), false);
		// The header is a non-selectable list row, so list positions are shifted by the header
		// count; the context menu check relies on this.
		getListView().addHeaderView(header, null, false);
		recipeName = (EditText) header.findViewById(R.id.recipeName);
		recipePortions = (EditText) header.findViewById(R.id.recipePortions);
		foodImage = (RemoteImageView) header.findViewById(R.id.foodImage);
		((SubHeaderLayout) header.findViewById(R.id.addAMealIngredientsTitle)).setTitle(R.string.addAMealIngredientsTitle);
		header.findViewById(R.id.addPicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.launchPictureMenuActivity();
			}
		});
		header.findViewById(R.id.addIngredient).setOnClickListener(new LaunchOnClickListener(SearchIngredientActivity.class));

		// Created before the prefill, because onAddedIngredient adds to it straight away.
		adapter = new IngredientsArrayAdapter(this);
		setListAdapter(adapter);
		registerForContextMenu(getListView());

		Food food = (Food) getIntent().getSerializableExtra(FoodDetailsActivity.EDIT_FOOD);
		// A null extra means a new recipe.
		editMode = food != null;
		setSubHeaderTitle(R.id.add_a_meal_header, editMode ? R.string.editMealTitle : R.string.addAMealTitle);
		if (editMode) {
			// Carries the existing recipe's id into the use case, so the save applies to that
			// recipe.
			addFoodUseCase.setId(food.getId());
			recipeName.setText(food.getName());
			// Portions can be missing, in which case the field stays empty and toFloat later
			// yields null.
			if (food.getPortions() != null) {
				recipePortions.setText(String.valueOf(food.getPortions()));
			}
			if (food.getImage() != null) {
				foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.default_food);
			}
			for (Ingredient ingredient : food.getIngredients()) {
				// Adding through the use case instead of the adapter keeps both lists equal; each
				// call comes back as onAddedIngredient.
				addFoodUseCase.addIngredient(ingredient);
			}
		}

		initHeaderButton(R.string.save, new AsyncOnClickListener() {
			@Override
			public void onAsyncRun(View view) {
				addFoodUseCase.setFoodName(recipeName.getText().toString().trim());
				// For example, " 4 " becomes 4.0 and "abc" becomes null.
				addFoodUseCase.setPortions(toFloat(recipePortions.getText().toString()));
				addFoodUseCase.addFood();
			}
		});
	}

	/**
	 * Null when empty or not a number, so the food's REQUIRED_RECIPE_PORTION check reports it.
	 */
	private static Float toFloat(String text) {
		try {
			// "2.5" gives 2.5; an empty string throws NumberFormatException and yields null.
			return Float.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen may have made its own use case current meanwhile.
		EvbeNorAplication.get().setCurrentUseCase(addFoodUseCase);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picture menu's result is handled here; the base class has already passed the
		// result to its helper.
		if (requestCode == PictureMenuActivity.SET_PICTURE && resultCode == RESULT_OK) {
			Uri imageUri = (Uri) data.getExtras().get(PictureMenuActivity.PICTURE_URI);
			// The picture is scaled to fit 120x120, and an unreadable Uri yields null and leaves
			// the current image unchanged.
			Bitmap bitmap = BitmapUtils.fromUri(this, imageUri, 120, 120);
			if (bitmap != null) {
				// The use case gets the PNG bytes to upload, while the view shows the bitmap
				// itself.
				addFoodUseCase.setFoodImage(BitmapUtils.toPNGInputStream(bitmap));
				foodImage.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// No menu for the header row.
		if (((AdapterContextMenuInfo) menuInfo).position >= getListView().getHeaderViewsCount()) {
			getMenuInflater().inflate(R.menu.ingredient_menu, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.deleteIngredient) {
			// getMenuItem turns the pressed row into its Ingredient; the adapter row goes away
			// later, in onRemovedIngredient.
			addFoodUseCase.removeIngredient(getMenuItem(item));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/** Called on the UI thread (prefill, IngredientQuantityDialog). */
	@Override
	public void onAddedIngredient(Ingredient ingredient) {
		adapter.add(ingredient);
	}

	@Override
	public void onRemovedIngredient(Ingredient ingredient) {
		// Mirrors the use case's removal; the list is never edited directly.
		adapter.remove(ingredient);
	}

	@Override
	public void onStartAddFood() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishInvalidAddFood(AndroidException ex) {
		dismissProgressBarOnUIThread();
		// The progress bar is dismissed first because the throw ends the method.
		throw ex;
	}

	@Override
	public void onFinishSuccessfulAddFood(Food result) {
		// The callback may arrive off the UI thread, so the dismiss and the finish are posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				if (editMode) {
					// Lets the details screen know the recipe changed.
					setResult(RESULT_EDITED);
				} else {
					ToastUtils.show(R.string.recipeSuccessfullySaved);
				}
				finish();
			}
		});
	}
}
