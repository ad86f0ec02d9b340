/*
 * Builds the list of Subscription plans from the server answer. parse walks the "subscriptions"
 * array in order, and loadSubscription turns each element into one Subscription appended to the
 * results list that parse returns.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Reads the plans from the "subscriptions" array; every key is required.
 */
public class SubscriptionParser extends JsonParser {

	private static final String SUBSCRIPTIONS = "subscriptions";
	private static final String ID = "id";
	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String CURRENCY = "currency";
	private static final String DURATION_DAYS = "duration_days";
	private static final String PRODUCT_ID = "product_id";

	private List<Subscription> results = new ArrayList<Subscription>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// Unlike EndUsersParser, this key is read without a has() check first.
		JsonArrayWrapper jsonArray = jsonObject.getJSONArray(SUBSCRIPTIONS);
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			loadSubscription(jsonArray.getJSONObject(i));
		}
		return results;
	}

	private void loadSubscription(JsonObjectWrapper jsonObject) throws JSONException {
		// Arguments follow the constructor's order: id, type, value, currency, duration in days,
		// product id. Only id and duration are read as ints; value is read as a string.
		results.add(new Subscription(jsonObject.getInt(ID), jsonObject.getString(TYPE),
				jsonObject.getString(VALUE), jsonObject.getString(CURRENCY),
				jsonObject.getInt(DURATION_DAYS), jsonObject.getString(PRODUCT_ID)));
	}

}
