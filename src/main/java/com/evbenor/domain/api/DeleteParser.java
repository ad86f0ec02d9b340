/*
 * Logs the whole response at info level, then returns the string under its "message" key as the
 * parse result.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;

import org.json.JSONException;

public class DeleteParser extends JsonParser {

	private static final String TAG = "DeleteParser";

	private static final String MESSAGE = "message";

	@Override
	protected String parse(JsonObjectWrapper json) throws JSONException {

		Log.i(TAG, "Json String is - " + json.toString());

		// A JSONException raised while reading the key propagates out of parse.
		return json.getString(MESSAGE);
	}

}
