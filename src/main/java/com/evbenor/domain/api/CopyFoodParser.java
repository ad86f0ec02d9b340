/*
 * Logs the whole response at info level and returns the fixed MESSAGE constant whatever the
 * response holds; no field of the JSON is read.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;

import org.json.JSONException;

public class CopyFoodParser extends JsonParser {
	
	private static final String TAG = "CopyParser";

	private static final String MESSAGE = "Wait";

	@Override
	protected String parse(JsonObjectWrapper json) throws JSONException {
		
		Log.i(TAG, "Json String is - " + json.toString());

		return MESSAGE;
	}

}
