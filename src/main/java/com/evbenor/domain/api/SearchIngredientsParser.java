/*
 * Parses an ingredient search response. Each element of the ingredients array becomes an
 * Ingredient with id, name and unit. Each entry of its servingSizes array is then turned into a
 * Serving and added to it before the ingredient joins the results list.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.Serving;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchIngredientsParser extends JsonParser {

	private static final String INGREDIENT_UNIT = "unit";
	private static final String INGREDIENT_NAME = "name";
	private static final String INGREDIENT_ID = "id";
	private static final String INGREDIENTS = "ingredients";
	private static final String TAG = "SearchIngredientsParser";
	private static final String ALLSERVINGS = "servingSizes";
	private List<Ingredient> results = new ArrayList<Ingredient>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// Logs the full response at info level before anything is read from it.
		Log.i(TAG, "Json -- " + jsonObject.toString());
		JsonArrayWrapper jsonIngredientsArray = jsonObject.getJSONArray(INGREDIENTS);
		int length = jsonIngredientsArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonIngredientObject = jsonIngredientsArray.getJSONObject(i);
			loadIngredient(jsonIngredientObject);
		}
		return results;
	}

	private void loadIngredient(final JsonObjectWrapper jsonObject) throws JSONException {
		int id = jsonObject.getInt(INGREDIENT_ID);
		String name = jsonObject.getString(INGREDIENT_NAME);
		String unit = jsonObject.getString(INGREDIENT_UNIT);

		Ingredient ingredient = new Ingredient(id, name, unit);
		
		JsonArrayWrapper jsonServingsArray = jsonObject.getJSONArray(ALLSERVINGS);
		int slength = jsonServingsArray.length();
		for(int i=0; i<slength; i++){
			// Each serving element is passed whole to the Serving constructor. An ingredient with
			// an empty servingSizes array is still added, with no servings.
			Serving serving = new Serving(jsonServingsArray.getJSONObject(i));
			ingredient.addServing(serving);
		}
		
		results.add(ingredient);
	}

}
