/*
 * Reads the "currentGoals" array into a list of Battery objects, one per element, appended by
 * loadBattery in response order, and returns that list. Each element needs a name, value,
 * percentage, unit, color array, reference and isRemainder flag; no type is read.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Battery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EndUserBatteriesParser extends JsonParser {

	private static final String CURRENT_GOALS = "currentGoals";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String PERCENTAGE = "percentage";
	private static final String UNIT = "unit";
	private static final String COLOR = "color";
	private static final String GOAL = "reference";
	private static final String REMAINDER = "isRemainder";

	/**
	 * Kept on the instance, so repeated parse calls on one parser append to the same list.
	 */
	private List<Battery> batteries = new ArrayList<Battery>();

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {

		// Loading Current Goals Batteries
		JsonArrayWrapper jsonArray = json.getJSONArray(CURRENT_GOALS);
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			loadBattery(jsonArray.getJSONObject(i));
		}

		return batteries;
	}

	private void loadBattery(JsonObjectWrapper jsonObject) throws JSONException {
		final String batteryName = jsonObject.getString(NAME);
		// Read as a double and cast, so 45.9 becomes 45; percentage is treated the same way.
		final Integer value = (int) jsonObject.getDouble(VALUE);
		final Integer percentage = (int) jsonObject.getDouble(PERCENTAGE);
		final String unit = jsonObject.getString(UNIT);
		// Only the first colour in the array is used.
		final String color = jsonObject.getJSONArray(COLOR).getString(0);
		final Integer goal = jsonObject.getInt(GOAL);
		final Boolean remainder = jsonObject.getBoolean(REMAINDER);

		batteries.add(new Battery(batteryName, percentage, value, unit, color,
				goal, remainder));
	}
}
