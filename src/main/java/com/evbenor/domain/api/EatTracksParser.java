/*
 * Groups a meal history response into DayEatTrack entries, one per element of "days". parse walks
 * the days, loadDay walks each day's "tracks", loadTrack builds an EatTrack, and loadBattery
 * builds its battery. The helpers share state through fields: eatTracks collects the tracks of the
 * day being read, and battery holds the latest battery of the track being read. They must
 * therefore run in this nested order.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.Battery;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.MealType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class EatTracksParser extends JsonParser {

	private static final String DAYS = "days";

	private static final String TOTAL_CALORIES = "total_calories";
	private static final String DATE = "date";

	private static final String TRACK = "tracks";
	private static final String ID = "id";
	private static final String CREATED_AT = "created_at";
	private static final String NAME = "name";
	private static final String MEAL_TYPE = "meal_type";
	private static final String IMAGE_URL = "imageUrl";
	private static final String COMMENT = "comment_short";
	private static final String BATTERIES = "batteries";
	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String UNIT = "unit";

	private Battery battery;
	private List<EatTrack> eatTracks = new ArrayList<EatTrack>();
	private DayEatTrack dayEatTrack;
	private List<DayEatTrack> dayEatTracks = new ArrayList<DayEatTrack>();

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {

		// A response without "days" yields an empty list rather than an error.
		if (json.has(DAYS)) {

			final JsonArrayWrapper jsonArray = json.getJSONArray(DAYS);

			final int length = jsonArray.length();
			for (int i = 0; i < length; i++) {

				loadDay(jsonArray.getJSONObject(i));
			}
		}

		// The list is a field, so a second parse on the same parser appends to it.
		return dayEatTracks;

	}

	private void loadDay(JsonObjectWrapper jsonObject) throws JSONException {

		// A fresh list for each day keeps each DayEatTrack's tracks apart; reusing one list would
		// give every day all the tracks read so far.
		eatTracks = new ArrayList<EatTrack>();

		// The date text is parsed with DateUtils' YYYYMMDD_DATE_FORMAT pattern.
		Date date = DateUtils.transform(jsonObject.getString(DATE),
				DateUtils.YYYYMMDD_DATE_FORMAT);
		Integer totalCalories = jsonObject.getInt(TOTAL_CALORIES);
		// A day without "tracks" still gets a DayEatTrack, with an empty track list and its total
		// calories.
		if (jsonObject.has(TRACK)) {
			JsonArrayWrapper jsonArray = jsonObject.getJSONArray(TRACK);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				loadTrack(jsonArray.getJSONObject(i));
			}
		}
		dayEatTrack = new DayEatTrack(eatTracks, totalCalories, date);
		dayEatTracks.add(dayEatTrack);
	}

	private void loadTrack(JsonObjectWrapper json) throws JSONException {

		final int id = json.getInt(ID);
		final String createdAt = json.getString(CREATED_AT);

		final String name = json.getString(NAME);
		final MealType mealType = MealType.findBy(json.getString(MEAL_TYPE));
		final FileContent imageUrl = new FileContent(json.getString(IMAGE_URL),
				true);

		final String comment = json.getString(COMMENT);

		// batteria
		final JsonArrayWrapper jsonArray = json.getJSONArray(BATTERIES);
		// Cleared here so a track whose array is empty does not pick up the previous track's
		// battery.
		battery = null;

		final int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			loadBattery(jsonArray.getJSONObject(i));
		}
		// The battery passed is the last from this track, or null when its array is empty.
		eatTracks.add(new EatTrack(id, createdAt, name, mealType, imageUrl,
				comment, battery));

	}

	/**
	 * Overwrites the shared battery field instead of returning a value, so only the last call for
	 * a track takes effect; a fractional value truncates toward zero.
	 */
	private void loadBattery(JsonObjectWrapper jsonObject) throws JSONException {

		final String batteryType = jsonObject.getString(TYPE);
		final String batteryName = jsonObject.getString(NAME);
		final Integer value = (int) jsonObject.getDouble(VALUE);
		final String unit = jsonObject.getString(UNIT);

		battery = new Battery(batteryType, batteryName, null, value, unit, null);
	}

}
