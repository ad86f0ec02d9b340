/*
 * Completes an existing Food, given to the constructor, from a food-details response and returns
 * null. parse accepts either the details object itself or one wrapped under foodDetails. It reads
 * name, image, portions, the recipe flag and the owner flag, collects ingredients through
 * loadIngredient, and applies everything in one food.modify call. Because modify runs last, a
 * JSONException on any field leaves the Food unchanged, apart from an id already set from the
 * wrapper.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Food;
import com.evbenor.domain.Ingredient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FoodDetailsParser extends JsonParser {

	private static final String TAG = "FoodDetailsParser";

	private static final String FOOD_DETAILS = "foodDetails";
	private static final String ID = "id";
	private static final String IMAGE_URL = "imageUrl";
	private static final String FOOD_NAME = "name";
	private static final String INGREDIENTS = "ingredients";	
	private static final String IS_RECIPE = "is_recipe";	
	private static final String IS_OWNER = "is_owner";
	private static final String PORTIONS = "portions";

	private static final String INGREDIENT_ID = "id";
	private static final String INGREDIENT_NAME = "name";
	private static final String INGREDIENT_QUANTITY = "quantity";
	private static final String INGREDIENT_UNIT = "unit";

	private Food food;
	/**
	 * Filled by loadIngredient and created once in the constructor, so a second parse on the same
	 * instance passes the earlier ingredients to modify as well.
	 */
	private List<Ingredient> ingredients;

	public FoodDetailsParser(Food food) {
		ingredients = new ArrayList<Ingredient>();
		this.food = food;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		JsonObjectWrapper json = jsonObjectWrapper;
		Log.i(TAG, "Json - " + json.toString());
		
		// Details may come wrapped in an object that also carries the food id
		if (json.has(FOOD_DETAILS)) {
			json = json.getJSONObject(FOOD_DETAILS);
			// The id is read only in the wrapped form; the unwrapped form leaves the Food's id as
			// it was.
			food.setId(json.getInt(ID));
		}
		String imageURL = json.getString(IMAGE_URL);
		String name = json.getString(FOOD_NAME);
		// portions stays null when the key is absent.
		Float portions = null;
		if(json.has(PORTIONS))
			portions = (float) json.getDouble(PORTIONS);
		
		// is_recipe is read as a string, not a boolean, the same way FeedParser reads that key.
		String recipe=json.getString(IS_RECIPE);
		
		boolean owner =json.getBoolean(IS_OWNER);

		JsonArrayWrapper jsonArray = json.getJSONArray(INGREDIENTS);
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			loadIngredient(jsonArray.getJSONObject(index));
		}
		// The image is created with the true flag, as in FeedParser.
		food.modify(name, portions, new FileContent(imageURL, true),
				ingredients,owner,recipe);
		return null;
	}

	private void loadIngredient(JsonObjectWrapper jsonObject)
			throws JSONException {
		int id = jsonObject.getInt(INGREDIENT_ID);
		String name = jsonObject.getString(INGREDIENT_NAME);
		// quantity and unit are optional per ingredient, and each stays null when its key is
		// absent. For example {"id":3,"name":"salt"} gives an Ingredient with a null quantity and
		// a null unit.
		Float quantity=null;
		if(jsonObject.has(INGREDIENT_QUANTITY))
			quantity = (float) jsonObject.getDouble(INGREDIENT_QUANTITY);
		String unit =null;
		if(jsonObject.has(INGREDIENT_UNIT))
		unit=jsonObject.getString(INGREDIENT_UNIT);
		Ingredient ingredient = new Ingredient(id, name, quantity, unit);
		ingredients.add(ingredient);
	}

}
