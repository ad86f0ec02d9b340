/*
 * Lists the ingredient's serving sizes in a spinner and validates the typed quantity through
 * Ingredient.modify. The ingredient is then handed to the application's current use case, cast to
 * AddFoodUseCase, so the screen that set it, AddAMealActivity, must still be current. The owner
 * activity is finished on success.
 */
package com.evbenor.activity.addmeal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbenor.EvbeNorAplication;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.domain.Ingredient;
import com.evbenor.evbenor.R;
import com.evbenor.exception.ExceptionHandler;
import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.AddFoodUseCase;

/**
 * Asks the quantity and serving of a picked ingredient, adds it to the current AddFoodUseCase and
 * closes the ingredient search that opened it. A missing or invalid quantity is shown as a message
 * and the dialog stays open.
 */
public class IngredientQuantityDialog extends Dialog {

	public IngredientQuantityDialog(final Activity owner, final Ingredient ingredient) {
		super(owner);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ingredient_quantity_dialog);
		((SubHeaderLayout) findViewById(R.id.ingredientQuantityHeader)).setTitle(R.string.ingredientQuantity);
		((TextView) findViewById(R.id.ingredientQuantityLabel)).setText(ingredient.getName());

		final EditText quantity = (EditText) findViewById(R.id.ingredientQuantity);
		final Spinner serving = (Spinner) findViewById(R.id.item_serving);
		// The spinner entries are the ingredient's serving-size names; with none, the spinner is
		// hidden and nothing is selected.
		ArrayAdapter<String> servings = new ArrayAdapter<String>(owner, android.R.layout.simple_spinner_item, ingredient.getServingSizes());
		servings.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serving.setAdapter(servings);
		if (servings.isEmpty()) {
			serving.setVisibility(View.GONE);
		}

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null when the ingredient has no serving sizes; the serving id is then passed as
				// null.
				String size = (String) serving.getSelectedItem();
				try {
					// Validates REQUIRED_INGREDIENT_QUANTITY and INVALID_INGREDIENT_QUANTITY.
					ingredient.modify(quantity.getText().toString().trim(), size == null ? null : ingredient.getServingID(size));
				} catch (BusinessException e) {
					ExceptionHandler.getInstance().handleException(Thread.currentThread(), e);
					// Returning here keeps the dialog open so the quantity can be corrected.
					return;
				}
				((AddFoodUseCase) EvbeNorAplication.get().getCurrentUseCase()).addIngredient(ingredient);
				dismiss();
				// Closing the owner, the ingredient search, brings AddAMealActivity back with the
				// new row.
				owner.finish();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
