/*
 * Turns a feed response into a list of Food objects, each carrying a Rating. parse walks the
 * results array, and loadFood appends one Food per entry to the results field, which parse then
 * returns. The list is created once in the constructor, so a second parse on the same instance
 * appends to the foods from the first.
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

public class FeedParser extends JsonParser {

	private static final String TAG = "SearchFoodParser";

	private static final String RESULT = "results";
	private static final String IMAGE_URL = "imageUrl";
	private static final String EXTERNAL = "external";
	private static final String FOOD_ID = "id";
	private static final String FOOD_NAME = "name";
	private static final String CALORIES = "calories";
	private static final String RATING_LEMON = "ratings_lemon";
	private static final String RATING_TOMATO = "ratings_tomato";
	private static final String RATING_APPLE = "ratings_apple";
	private static final String IS_RECIPE_FLAG = "is_recipe";
	private static final String IS_OWNER = "is_owner";
	private static final String PORTIONS = "portions";

	private List<Food> results;

	public FeedParser() {
		results = new ArrayList<Food>();
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		// Logs the whole response at info level before any field is read.
		Log.i(TAG, "Json String is - " + jsonObjectWrapper.toString());

		JsonArrayWrapper jsonWrapper = jsonObjectWrapper.getJSONArray(RESULT);
		int feedJsonLength = jsonWrapper.length();
		for (int index = 0; index < feedJsonLength; index++) {
			loadFood(jsonWrapper.getJSONObject(index));
		}
		return results;
	}

	private void loadFood(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		int foodId = jsonObjectWrapper.getInt(FOOD_ID);
		String imageURL = jsonObjectWrapper.getString(IMAGE_URL);
		boolean isExternal = jsonObjectWrapper.getBoolean(EXTERNAL);
		String name = jsonObjectWrapper.getString(FOOD_NAME);

		String isRecipe=jsonObjectWrapper.getString(IS_RECIPE_FLAG);
		boolean owner=jsonObjectWrapper.getBoolean(IS_OWNER);
		// Calories stay 0 unless optInt gives a non-zero value, which is then read again with
		// getInt. So "calories": 250 gives 250, while a zero value or one optInt cannot read ends
		// as 0.
		Integer calories = 0;
		if (jsonObjectWrapper.optInt(CALORIES) != 0)
			calories = jsonObjectWrapper.getInt(CALORIES);
		String ratingApple = jsonObjectWrapper.getString(RATING_APPLE);
		String ratingLemon = jsonObjectWrapper.getString(RATING_LEMON);
		String ratingTomato = jsonObjectWrapper.getString(RATING_TOMATO);
		
		// portions stays null when the key is absent, so Food receives null rather than 0.
		Float portions = null;
		
		if(jsonObjectWrapper.has(PORTIONS))
			portions = (float) jsonObjectWrapper.getDouble(PORTIONS);
		// The image is wrapped with the true flag, as FoodDetailsParser also does for food images.
		Food food = new Food(foodId, new FileContent(imageURL,true), name, isExternal, portions, calories, isRecipe, owner);
		// The three ratings are kept as strings. Rating takes them in tomato, lemon, apple order,
		// not in the order they were read above.
		Rating rate = new Rating(ratingTomato, ratingLemon, ratingApple);
		food.setRatingFruit(rate);
		results.add(food);
	}

}
