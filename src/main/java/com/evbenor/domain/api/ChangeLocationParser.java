/*
 * Pulls the single string stored under "zip_code_updated" out of a response and returns it as the
 * parse result.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;

import org.json.JSONException;

public class ChangeLocationParser extends JsonParser {

	private static final String ZIP = "zip_code_updated";
	
	@Override
	protected String parse(JsonObjectWrapper json) throws JSONException {
		return json.getString(ZIP);
	}

}
