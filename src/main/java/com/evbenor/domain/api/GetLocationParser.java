/*
 * Reads the location type and zip code from a flat response and returns them as a
 * LocationSettings; both keys are required.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.LocationType;

import org.json.JSONException;

public class GetLocationParser extends JsonParser{

	private static final String LOCATION = "location";
	private static final String ZIPCODE = "zipCode";

	@Override
	protected LocationSettings parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		// The location string is mapped to a LocationType through findByName.
		LocationType locationType = LocationType.findByName(jsonObjectWrapper.getString(LOCATION));
		String zipCode = jsonObjectWrapper.getString(ZIPCODE);
		return new LocationSettings(locationType, zipCode);
	}

}
