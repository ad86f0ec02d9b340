/*
 * Builds a HistoryMonth from a per-day battery response for the month of the Date given to the
 * constructor. parse reads the hasPreviousInformation flag, then loadDays and loadDay turn each
 * days entry into an AverageBattery appended to the batteries list. The list is created in the
 * constructor, so repeated parses on one instance accumulate days.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.AverageBattery;
import com.evbenor.domain.HistoryMonth;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class GoalsDaysInMonthParser extends JsonParser {

	private static final String DAYS = "days";
	private static final String NAME = "name";
	private static final String HAS_PREVIOUS_INFO = "hasPreviousInformation";
	private static final String BATTERY = "battery";
	private static final String VALUE = "value";
	private static final String PERCENTAGE = "percentage";
	private static final String UNIT = "unit";
	private static final String COLOR = "color";
	private static final String DAY = "day";


	private List<AverageBattery> batteries;
	/**
	 * Supplies the year and month for each day's date.
	 */
	private Date date;

	public GoalsDaysInMonthParser(Date date) {
		batteries = new ArrayList<AverageBattery>();
		this.date=date;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		boolean hasPreviousInformation = jsonObjectWrapper
				.getBoolean(HAS_PREVIOUS_INFO);
		loadDays(jsonObjectWrapper.getJSONArray(DAYS));
		return new HistoryMonth(batteries, hasPreviousInformation);
	}

	private void loadDays(JsonArrayWrapper jsonArray) throws JSONException {
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			loadDay(jsonArray.getJSONObject(index));
		}
	}

	private void loadDay(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		String day=jsonObjectWrapper.getString(DAY);
		// The label is the entry's name followed by a space and its day; for example name
		// "Protein" and day "12" give "Protein 12".
		StringBuilder batteryName = new StringBuilder(jsonObjectWrapper.getString(NAME));
				batteryName.append(" "+day);
		JsonObjectWrapper battery = jsonObjectWrapper.getJSONObject(BATTERY);
		// A decimal percentage is truncated toward zero by the int cast, so 67.9 becomes 67.
		Integer percentage = (int)battery.getDouble(PERCENTAGE);
		// Only the first element of the color array is kept.
		String color = battery.getJSONArray(COLOR).getString(0);
		Integer value = battery.getInt(VALUE);
		String unit = battery.getString(UNIT);		
		// The day of month comes from the response; year and month from the requested date
		AverageBattery averageBattery = new AverageBattery(null, batteryName.toString(), percentage,
				value, unit, color, new Date(date.getYear(), date.getMonth(), new Integer(day.toString())), null);
		// day must be an integer string. Otherwise new Integer throws NumberFormatException, which
		// is not a JSONException, before the battery is added.
		batteries.add(averageBattery);
	}

}
