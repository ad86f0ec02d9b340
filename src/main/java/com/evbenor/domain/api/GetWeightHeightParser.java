/*
 * Updates the weight and height of the EndUser given to the constructor from a flat response, and
 * returns null. When isNull reports one of the three values, its setter receives null, so a null
 * in the response clears the stored value instead of leaving it unchanged. EndUserProfileParser
 * reads its personal info with the same keys and handling.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.EndUser;

import org.json.JSONException;

public class GetWeightHeightParser extends JsonParser {

	private static final String WEIGHT = "weight";
	/**
	 * height feeds the feet setter and height_dec the inches setter.
	 */
	private static final String HEIGHT_FEET = "height";
	private static final String HEIGHT_INCHES = "height_dec";

	private EndUser user;

	public GetWeightHeightParser(EndUser user) {
		this.user = user;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		Integer weight = null;
		if (!jsonObjectWrapper.isNull(WEIGHT)) {
			weight = jsonObjectWrapper.getInt(WEIGHT);
		}
		user.setWeight(weight);
		Integer heightFeet = null;
		if (!jsonObjectWrapper.isNull(HEIGHT_FEET)) {
			heightFeet = jsonObjectWrapper.getInt(HEIGHT_FEET);
		}
		user.setHeightFeet(heightFeet);
		Integer heightInches = null;
		if (!jsonObjectWrapper.isNull(HEIGHT_INCHES)) {
			heightInches = jsonObjectWrapper.getInt(HEIGHT_INCHES);
		}
		user.setHeightInches(heightInches);
		return null;
	}

}
