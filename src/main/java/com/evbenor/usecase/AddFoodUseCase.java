/*
 * Creates or updates a user food built from a name, image, portions and an ingredient list kept in
 * memory. The listener hears of each ingredient added or removed. addFood chooses add or update by
 * whether a non-zero id was set. The built Food goes to the success callback, and an
 * AndroidException goes to the failure callback.
 */
package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.AddFoodListener;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class AddFoodUseCase extends AbstractUseCase<AddFoodListener> {

	/**
	 * 0 means a new food; setId with a non-zero value switches addFood to update.
	 */
	private int id;
	private String foodName;
	private Float portions;

	private ByteArrayInputStream foodImage;

	private List<Ingredient> ingredients;

	@Inject
	public AddFoodUseCase(APIService apiService) {
		super(apiService);
		this.ingredients = new ArrayList<Ingredient>();
	}

	public void addFood() {
		getListener().onStartAddFood();

		Food food = null;
		try {
			// Example: after setId(42), the food is built with id 42 and sent to updateFood; with
			// the default 0, it goes to addFood.
			if (id != 0) {
				food = new Food(id, foodName, foodImage, ingredients, portions,
						"1", true);
				getApiService().updateFood(food);
			} else {
				food = new Food(foodName, foodImage, ingredients, portions);
				getApiService().addFood(food);
			}

			getListener().onFinishSuccessfulAddFood(food);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidAddFood(exception);
		}
	}

	/**
	 * Sends an already built Food straight to updateFood, ignoring the fields held here, and
	 * reuses the add-food callbacks.
	 */
	public void updateFoodResult(Food result) {
		getListener().onStartAddFood();

		try {
			getApiService().updateFood(result);

			getListener().onFinishSuccessfulAddFood(result);
		} catch (AndroidException exception) {
			getListener().onFinishInvalidAddFood(exception);
		}
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	/**
	 * Throws a DUPLICATED_INGREDIENT business exception when an ingredient with the same id is
	 * already listed; addIngredient does not call this, so callers check first.
	 */
	public void verifyIngredient(Ingredient ingredient) {
		for (Ingredient each : ingredients) {
			if (each.getId() == ingredient.getId()) {
				throw EvbeNorErrorCode.DUPLICATED_INGREDIENT
						.newBusinessException();
			}
		}
	}

	public void addIngredient(Ingredient ingredient) {
		ingredients.add(ingredient);
		getListener().onAddedIngredient(ingredient);
	}

	public List<Ingredient> getIngredients() {
		return ingredients;
	}

	public void removeIngredient(Ingredient ingredient) {
		ingredients.remove(ingredient);
		getListener().onRemovedIngredient(ingredient);
	}

	public void setFoodImage(ByteArrayInputStream foodImage) {
		this.foodImage = foodImage;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPortions(Float portions) {
		this.portions = portions;
	}

}
