/*
 * Turns a food search response into a list of Food. Each element of the arrayParentKey array goes
 * through loadFood, which reads id, image, flags, calories, portions and three rating strings. It
 * builds the Food and attaches a Rating before appending it to the results field.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Food;
import com.evbenor.domain.Rating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchFoodParser extends JsonParser {

	private static final String EXTERNAL = "external";
	private static final String IMAGE_URL = "imageUrl";
	private static final String FOOD_NAME = "name";
	private static final String FOOD_ID = "id";
	private static final String IS_RECIPE_FLAG = "is_recipe";
	private static final String IS_OWNER = "is_owner";
	private static final String PORTIONS = "portions";
	private static final String CALORIES = "calories";
	private static final String TAG = "SearchFoodParser";
	private static final String RATING_TOMATO = "ratings_tomato";
	private static final String RATING_LEMON = "ratings_lemon";
	private static final String RATING_APPLE = "ratings_apple";
	private List<Food> results = new ArrayList<Food>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		Log.i(TAG, "Json String is - " + jsonObject.toString());
		// A response without the array key is treated as having no matches and yields an empty
		// list, not an error.
		if (jsonObject.has("arrayParentKey")) {
			JsonArrayWrapper jsonFoodsArray = jsonObject
					.getJSONArray("arrayParentKey");
			int length = jsonFoodsArray.length();
			for (int i = 0; i < length; i++) {
				JsonObjectWrapper jsonFoodObject = jsonFoodsArray
						.getJSONObject(i);
				loadFood(jsonFoodObject);
			}
		}
		return results;
	}

	private void loadFood(final JsonObjectWrapper jsonObject)
			throws JSONException {
		int foodId = jsonObject.getInt(FOOD_ID);
		String imageURL = jsonObject.getString(IMAGE_URL);
		boolean isExternal = jsonObject.getBoolean(EXTERNAL);
		String name = jsonObject.getString(FOOD_NAME);
		Integer calories = 0;
		String isRecipe = jsonObject.getString(IS_RECIPE_FLAG);
		boolean owner = jsonObject.getBoolean(IS_OWNER);
		// When optInt yields 0, calories keeps its default of 0. Otherwise the value is read again
		// with getInt.
		if (jsonObject.optInt(CALORIES) != 0) {
			calories = jsonObject.getInt(CALORIES);
		}
		
		String ratingApple = jsonObject.getString(RATING_APPLE);
		String ratingLemon = jsonObject.getString(RATING_LEMON);
		String ratingTomato = jsonObject.getString(RATING_TOMATO);
		Float portions = null;
		// Portions stays null when its key is absent, whereas external, is_owner and the rating
		// keys are read with no presence check.
		if(jsonObject.has(PORTIONS)) {
			portions = (float)jsonObject.getDouble(PORTIONS);
		}
		
		
		// The image is wrapped in FileContent with the flag true, as the patient search does and
		// the HIC search does not.
		Food food = new Food(foodId, new FileContent(imageURL, true), name,
				isExternal, portions, calories, isRecipe, owner);
		Rating rate = new Rating(ratingTomato, ratingLemon, ratingApple);
		food.setRatingFruit(rate);
		results.add(food);
		
	}

}
