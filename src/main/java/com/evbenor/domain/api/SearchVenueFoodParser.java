/*
 * Turns a JSON response into a list of VenueFood items, each tied to a Venue. parse picks the item
 * array and calls loadVenueFood for each element; that method reads the item fields and, when an
 * element carries a nested venue object, replaces the venue field via getVenue. The venue field is
 * therefore shared across elements: an element without its own venue gets the venue of the nearest
 * earlier element that had one, or the constructor's venue, which may be null.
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

public class SearchVenueFoodParser extends JsonParser {

	private static final String RESULTS = "results";
	private static final String FOOD_ID = "id";
	private static final String VENUE_FOOD_ID="venue_food_id";
	private static final String IMAGE_URL = "imageUrl";
	private static final String NAME = "name";
	private static final String EXTERNAL = "external";
	private static final String RATING = "rating";
	private static final String PRICE="price";

    private static final String VENUE = "venue";
    private static final String VENUE_ID="id";
    private static final String LATITUDE="latitude";
    private static final String LONGITUDE="longitude";
    private static final String DISTANCE="distance";
    private static final String UNIT="unit";

	private Venue venue;
	/**
	 * Filled by loadVenueFood and returned by parse; a second parse on the same instance appends
	 * to the items already here.
	 */
	private List<VenueFood> venueFoodResults = new ArrayList<VenueFood>();

	public SearchVenueFoodParser(Venue venue) {
		this.venue = venue;
	}
	public SearchVenueFoodParser() {
		this(null);
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		
		JsonArrayWrapper jsonArray = null;
		// With neither key present the loop is skipped and parse returns the list unchanged, which
		// is empty on a fresh parser.
		if (jsonObject.has("arrayParentKey")) {
			jsonArray = jsonObject.getJSONArray("arrayParentKey");
		}
		// "results" takes precedence when both keys are present
		if (jsonObject.has(RESULTS)) {
			jsonArray = jsonObject.getJSONArray(RESULTS);
		}
		if (jsonArray != null) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JsonObjectWrapper jsonVenueFoodObject = jsonArray.getJSONObject(i);
				loadVenueFood(jsonVenueFoodObject);
			}
		}
		return venueFoodResults;
	}

	private void loadVenueFood(JsonObjectWrapper jsonObject) throws JSONException {
		// Overwrites the shared venue, so this venue also applies to later elements that lack one.
		if (jsonObject.has(VENUE)) {
		    venue = getVenue(jsonObject.getJSONObject(VENUE));
        }
        Integer foodId = jsonObject.getInt(FOOD_ID);
        Integer venueFoodId = jsonObject.getInt(VENUE_FOOD_ID);
		String foodName = jsonObject.getString(NAME);
		String foodImage = jsonObject.getString(IMAGE_URL);
        Boolean isExternal = jsonObject.getBoolean(EXTERNAL);
        String price = jsonObject.getString(PRICE);
		Integer rating = jsonObject.getInt(RATING);
		// The external flag is passed both into FileContent and to VenueFood directly.
		venueFoodResults.add(new VenueFood(foodId, venueFoodId, new FileContent(foodImage, isExternal), foodName, rating, price, venue, isExternal));
	}

    private Venue getVenue(JsonObjectWrapper jsonObject) throws JSONException {
        int id = jsonObject.getInt(VENUE_ID);
        String name = jsonObject.getString( NAME);
        Double latitude = jsonObject.getDouble(LATITUDE);
        Double longitude = jsonObject.getDouble (LONGITUDE);
        // Distance is narrowed from double to float for the Venue constructor.
        float distance = (float) jsonObject.getDouble(DISTANCE);
        String distanceUnit = jsonObject.getString(UNIT);
        return new Venue(id, name, latitude, longitude, distance, distanceUnit);
    }
}
