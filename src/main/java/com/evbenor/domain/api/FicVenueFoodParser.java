/*
 * Parses a list of venue foods into VenueFood objects, reading the array under the key
 * arrayParentKey. parse appends one VenueFood per array entry through loadVenueFood and returns
 * the accumulated list. The list is created in the constructor, so repeated parses on one instance
 * accumulate entries.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FicVenueFoodParser extends JsonParser {

	private static final String FOOD_ID = "id";
	private static final String VENUE_FOOD_ID = "venue_food_id";
	private static final String NAME = "name";
	private static final String IMAGE_URL = "imageUrl";
	private static final String EXTERNAL = "external";
	private static final String PRICE = "price";
	private static final String RATING = "rating";
	private static final String EAT_COUNT = "eat_count";
	private static final String VIEW_COUNT = "view_count";

	private Venue venue;
	/**
	 * Filled by loadVenueFood and returned from parse.
	 */
	private List<VenueFood> venueFoodResults;

	public FicVenueFoodParser() {
		venueFoodResults = new ArrayList<VenueFood>();
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		// A missing array yields an empty result
		JsonArrayWrapper jsonArray = null;
		if (jsonObjectWrapper.has("arrayParentKey")) {
			jsonArray = jsonObjectWrapper.getJSONArray("arrayParentKey");
		}
		if (jsonArray != null) {
			int length = jsonArray.length();
			for (int index = 0; index < length; index++) {
				loadVenueFood(jsonArray.getJSONObject(index));
			}
		}
		return venueFoodResults;
	}

	private void loadVenueFood(JsonObjectWrapper jsonObject)
			throws JSONException {
		// Every field is required; the boxed locals are filled by auto-boxing the results of
		// getInt and getBoolean.
		Integer foodId = jsonObject.getInt(FOOD_ID);
		Integer venueFoodId = jsonObject.getInt(VENUE_FOOD_ID);
		String foodName = jsonObject.getString(NAME);
		String foodImage = jsonObject.getString(IMAGE_URL);
		// isExternal is used twice: as the FileContent flag for the image and as the VenueFood's
		// own external flag.
		Boolean isExternal = jsonObject.getBoolean(EXTERNAL);
		String price = jsonObject.getString(PRICE);
		Integer rating = jsonObject.getInt(RATING);
		Integer eatCount = jsonObject.getInt(EAT_COUNT);
		Integer viewCount = jsonObject.getInt(VIEW_COUNT);
		// price is kept as the raw string, and the venue field is handed to each VenueFood as it
		// stands.
		venueFoodResults.add(new VenueFood(foodId, venueFoodId,
				new FileContent(foodImage, isExternal), foodName, rating,
				price, venue, isExternal, eatCount, viewCount));
	}

}
