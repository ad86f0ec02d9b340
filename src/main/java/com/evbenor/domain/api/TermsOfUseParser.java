/*
 * Extracts the terms-of-use text from the response's terms_of_use field and returns it as a plain
 * String result.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;

import org.json.JSONException;

public class TermsOfUseParser extends JsonParser {

	private static final String TERMS_OF_USE = "terms_of_use";

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
        return jsonObject.getString(TERMS_OF_USE);
	}

}
