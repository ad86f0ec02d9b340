/*
 * Handles the response to removing a food item by logging the JSON at debug level. No data is
 * extracted from it.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Battery;

import org.json.JSONException;

public class RemoveFoodItemDetailsParser extends JsonParser {
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String UNIT = "unit";
	private static final String MEAL_TYPE = "meal_type";
	private static final String CREATED_AT = "created_at";
	private static final String BATTERIES = "batteries";
	private static final String TRACK = "track";
	private static final String IMAGE_URL = "imageUrl";

	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String COMMENT = "comment";

	private Battery battery;

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		Log.d("Test", "json remove result: " + jsonObject.toString());
		// Always returns null, so this parser only consumes the response and gives the caller
		// nothing to read from it.
		return null;
	}
}
