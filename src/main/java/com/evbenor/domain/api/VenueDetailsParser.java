/*
 * Fills in an existing Venue with detail fields read from a response, changing it in place instead
 * of returning a new object.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueType;

import org.json.JSONException;

public class VenueDetailsParser extends JsonParser {

	private static final String VENUE = "venue";
	private static final String RANKING = "ranking";
	private static final String ADDRESS = "address";
	private static final String IMAGE_URL = "image_url";
	private static final String TYPE = "type";
	private static final String RATING = "rating";
	
	private Venue venue;

	public VenueDetailsParser(Venue venue) {
		this.venue = venue;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// All detail fields sit inside the nested venue object, so the parameter is rebound to it
		// before any read.
		jsonObject = jsonObject.getJSONObject(VENUE);
		int ranking = jsonObject.getInt(RANKING);
		String address = jsonObject.getString(ADDRESS);
		String imageURL = jsonObject.getString(IMAGE_URL);
		VenueType type = VenueType.findBy(jsonObject.getString(TYPE));
		int rating = jsonObject.getInt(RATING);
		venue.modify(type, ranking, rating, address, new FileContent(imageURL));
		// The result is always null; callers read the updated Venue they passed to the
		// constructor.
		return null;
	}

}
