/*
 * Reads the subscription_active_until string from a subscription response and returns it unchanged
 * as the parse result, with no date conversion here.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;

import org.json.JSONException;

public class SubmitSubscriptionDetailParser extends JsonParser {

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		String subscribedActiveUntil = jsonObject.getString(SUBSCRIPTION_ACTIVE_UNTIL);
		return subscribedActiveUntil;
	}

	private static final String SUBSCRIPTION_ACTIVE_UNTIL = "subscription_active_until";

}
