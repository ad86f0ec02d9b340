/*
 * Reads the "average_batteries" array of a history response into a list of AverageBattery objects,
 * one per element in order, and returns it. parse hands the array to loadBatteries, which passes
 * each element to loadBattery to read its fields and append the result.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.AverageBattery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EndUserHistoryParser extends JsonParser {

	private static final String AVERAGE_BATTERIES = "average_batteries";
	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String PERCENTAGE = "percentage";
	private static final String UNIT = "unit";
	private static final String COLOR = "color";
	private static final String REMAINDER = "isRemainder";

	/**
	 * An instance field, so a second parse call on the same parser adds to the earlier list.
	 */
	private List<AverageBattery> batteries = new ArrayList<AverageBattery>();

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {
		loadBatteries(json.getJSONArray(AVERAGE_BATTERIES));

		return batteries;
	}

	private void loadBatteries(JsonArrayWrapper jsonArray) throws JSONException {
		final int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			loadBattery(jsonArray.getJSONObject(i));
		}
	}

	private void loadBattery(JsonObjectWrapper jsonObject) throws JSONException {
		final String batteryType = jsonObject.getString(TYPE);
		final String batteryName = jsonObject.getString(NAME);
		// Fractional values truncate toward zero through the cast, 33.6 giving 33, and percentage
		// works the same way.
		final Integer value = (int) jsonObject.getDouble(VALUE);
		final Integer percentage = (int) jsonObject.getDouble(PERCENTAGE);
		final String unit = jsonObject.getString(UNIT);
		// Only the first entry of the "color" array is kept.
		final String color = jsonObject.getJSONArray(COLOR).getString(0);
		final Boolean remainder = jsonObject.getBoolean(REMAINDER);

		// No reference is read from the response, so the seventh argument is null, where
		// EndUserBatteriesParser passes the parsed goal.
		AverageBattery battery = new AverageBattery(batteryType, batteryName, percentage, value, unit, color, null, remainder);
		
		batteries.add(battery);

	}

}
