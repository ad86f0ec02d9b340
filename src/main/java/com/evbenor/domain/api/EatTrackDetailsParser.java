/*
 * Reads the single meal entry under "track" into an EatTrack: its id, creation time, name, meal
 * type, image and comment, plus a Battery for each element of its "batteries" array. The fields
 * battery, jsonObject and batteries serve as working state for the loop. The EatTrack receives
 * both the last battery built and the full list.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Battery;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.MealType;

import java.util.ArrayList;

import org.json.JSONException;

public class EatTrackDetailsParser extends JsonParser {

	private static final String TRACK = "track";
	private static final String ID = "id";
	private static final String CREATED_AT = "created_at";
	private static final String NAME = "name";
	private static final String MEAL_TYPE = "meal_type";
	private static final String IMAGE_URL = "imageUrl";
	private static final String COMMENT = "comment";
	private static final String BATTERIES = "batteries";
	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String UNIT = "unit";

	private Battery battery;
	/**
	 * Cursor over the current battery element during the loop in parse.
	 */
	JsonObjectWrapper jsonObject;

	/**
	 * Grows across calls, so a second parse on the same instance appends to the batteries of the
	 * first result.
	 */
	private ArrayList<Battery> batteries = new ArrayList<Battery>();

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {

		Log.d("Test", "json track :" + json.toString());

		// This local hides the field of the same name, which is why the loop writes through
		// this.jsonObject.
		final JsonObjectWrapper jsonObject = json.getJSONObject(TRACK);
		final int id = jsonObject.getInt(ID);
		final String createdAt = jsonObject.getString(CREATED_AT);

		final String name = jsonObject.getString(NAME);
		final MealType mealType = MealType.findBy(jsonObject
				.getString(MEAL_TYPE));
		final FileContent image = new FileContent(
				jsonObject.getString(IMAGE_URL), true);

		final String comment = jsonObject.getString(COMMENT);

		// batteria

		final JsonArrayWrapper jsonArrayBatteries = jsonObject
				.getJSONArray(BATTERIES);

		final int length = jsonArrayBatteries.length();
		for (int i = 0; i < length; i++) {
			this.jsonObject = jsonArrayBatteries.getJSONObject(i);
			// Missing fields become empty strings through optString; the value is truncated like
			// EatTracksParser's, "12.5" giving 12, and a missing one gives 0.
			battery = new Battery(this.jsonObject.optString(TYPE),
					this.jsonObject.optString(NAME),
					this.jsonObject.optInt(VALUE),
					this.jsonObject.optString(UNIT));
			batteries.add(battery);
		}

		// battery holds the last element built; with an empty array it keeps whatever value it had
		// before, which is null on a new instance.
		return new EatTrack(id, createdAt, name, mealType, image, comment,
				battery, batteries);

	}

	private void loadBattery(JsonObjectWrapper jsonObject) throws JSONException {
		final String batteryType = jsonObject.getString(TYPE);
		final String batteryName = jsonObject.getString(NAME);
		final Integer value = (int) jsonObject.getDouble(VALUE);
		final String unit = jsonObject.getString(UNIT);

		battery = new Battery(batteryType, batteryName, null, value, unit, null);
	}
}
