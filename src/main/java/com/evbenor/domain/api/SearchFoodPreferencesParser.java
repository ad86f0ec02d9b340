/*
 * Reads the ingredients array of a response into a list of FoodPreference, each built from an
 * integer id and a name in array order.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FoodPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchFoodPreferencesParser extends JsonParser {
	private static final String FOOD_PREFERENCE_NAME = "name";
	private static final String FOOD_PREFERENCE_ID = "id";
	private static final String FOOD_PREFERENCES = "ingredients";
	private List<FoodPreference> results = new ArrayList<FoodPreference>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		JsonArrayWrapper jsonFoodPreferencesArray = jsonObject.getJSONArray(FOOD_PREFERENCES);
		int length = jsonFoodPreferencesArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonFoodPreferenceObject = jsonFoodPreferencesArray.getJSONObject(i);
			loadFoodPreference(jsonFoodPreferenceObject);
		}
		// The list is an instance field, so a second parse on this instance appends to the list
		// returned before. An empty array yields an empty list.
		return results;
	}

	private void loadFoodPreference(final JsonObjectWrapper jsonObject) throws JSONException {
		int id = jsonObject.getInt(FOOD_PREFERENCE_ID);
		String name = jsonObject.getString(FOOD_PREFERENCE_NAME);
		FoodPreference foodPreference = new FoodPreference(id, name);
		results.add(foodPreference);
	}

}
