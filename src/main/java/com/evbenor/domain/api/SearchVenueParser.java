package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Venue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Venues that serve the searched food; the same shape as FoodNearMeParser, every key required.
 */
public class SearchVenueParser extends JsonParser {

	private static final String VENUES = "venues";

	private static final String VENUE_ID = "id";
	private static final String NAME = "name";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String DISTANCE = "distance";
	private static final String UNIT = "unit";

	private List<Venue> venueResults = new ArrayList<Venue>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper) throws JSONException {
		JsonArrayWrapper jsonArray = jsonObjectWrapper.getJSONArray(VENUES);
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			loadVenue(jsonArray.getJSONObject(index));
		}
		return venueResults;
	}

	private void loadVenue(JsonObjectWrapper jsonObject) throws JSONException {
		int id = jsonObject.getInt(VENUE_ID);
		String name = jsonObject.getString(NAME);
		Double latitude = jsonObject.getDouble(LATITUDE);
		Double longitude = jsonObject.getDouble(LONGITUDE);
		float distance = (float) jsonObject.getDouble(DISTANCE);
		String distanceUnit = jsonObject.getString(UNIT);
		venueResults.add(new Venue(id, name, latitude, longitude, distance, distanceUnit));
	}

}
