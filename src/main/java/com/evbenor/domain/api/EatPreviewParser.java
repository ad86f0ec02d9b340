/*
 * Reads a food preview response into four pieces of state: the default batteries from "batteries",
 * the current batteries from "currentBatteries", the default serving id, and the servings from
 * "allServings". parse fills them in that order and returns the parser itself, so callers read the
 * results through the getters. The serving lookups search the servings list.
 * getCalculatedBatteries combines a chosen serving with each current battery to project values and
 * percentages after a given quantity is eaten.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Battery;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.domain.Serving;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;

public class EatPreviewParser extends JsonParser {

	private static final String TAG = "EatPreviewParser";

	private static final String BATTERIES = "batteries";
	private static final String CURRENTBATTERIES = "currentBatteries";
	private static final String ALLSERVINGS = "allServings";
	private static final String DEFAULTSERVINGID = "defaultServingId";

	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String PERCENTAGE = "percentage";
	private static final String UNIT = "unit";
	private static final String COLOR = "color";
	private static final String GOAL = "reference";
	private static final String REMAINDER = "isRemainder";
	private static final String DELTA = "delta";

	/**
	 * Default batteries in response order, returned by getDefaultBatteries and used as the
	 * fallback of getCalculatedBatteries.
	 */
	private List<PreviewBattery> batteries;
	/**
	 * Batteries as they stand before the food is added; getCalculatedBatteries projects from
	 * these.
	 */
	private List<PreviewBattery> currentBatteries;
	private String defaultServingId;
	private List<Serving> servings;

	/**
	 * Starts every list empty, so the list getters return empty lists rather than null before
	 * parse runs.
	 */
	public EatPreviewParser() {

		batteries = new ArrayList<PreviewBattery>();
		currentBatteries = new ArrayList<PreviewBattery>();
		defaultServingId = "";
		servings = new ArrayList<Serving>();

	}

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {

		Log.i(TAG, "Json String - " + json.toString());

		JsonArrayWrapper jsonArray = json.getJSONArray(BATTERIES);
		int length = jsonArray.length();
		PreviewBattery battery;
		// getBattery builds each entry, and the same helper reads both battery arrays, so elements
		// of both need the same fields.
		for (int i = 0; i < length; i++) {
			battery = getBattery(jsonArray.getJSONObject(i));
			batteries.add(battery);
		}

		jsonArray = json.getJSONArray(CURRENTBATTERIES);
		length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			battery = getBattery(jsonArray.getJSONObject(i));
			currentBatteries.add(battery);
		}

		defaultServingId = json.getString(DEFAULTSERVINGID);

		jsonArray = json.getJSONArray(ALLSERVINGS);
		length = jsonArray.length();
		Serving serving;
		for (int i = 0; i < length; i++) {
			// Each serving element goes whole to the Serving constructor, which reads its own
			// fields.
			serving = new Serving(jsonArray.getJSONObject(i));
			servings.add(serving);
		}

		// Returning the parser itself rather than a value object makes the getters the way to
		// reach the parsed lists.
		return this;
	}

	public List<PreviewBattery> getDefaultBatteries() {
		return batteries;
	}

	public List<PreviewBattery> getCurrentBatteries() {
		return currentBatteries;
	}

	public List<Serving> getServings() {
		return servings;
	}

	/**
	 * Sizes come out in servings order, one per serving, with duplicates kept.
	 */
	public List<String> getServingSizes() {

		List<String> servingSizes = new ArrayList<String>();

		Iterator<Serving> itr = servings.listIterator();
		while ( itr.hasNext() ) {
			servingSizes.add( itr.next().getSize() );
		}

		return servingSizes;
	}

	/**
	 * Returns the id of the first serving whose size equals servingSize, or an empty string when
	 * none matches.
	 */
	public String getServingID( String servingSize ) {

		Iterator<Serving> itr = servings.listIterator();
		while ( itr.hasNext() ) {
			Serving serving = itr.next();
			if ( serving.getSize().equals( servingSize ) ) {
				return serving.getID();
			}
		}

		return "";
	}

	/**
	 * Same first-match search as getServingID, but returns the Serving itself, or null when no
	 * size matches.
	 */
	public Serving getServingBySize( String servingSize ) {

		Iterator<Serving> itr = servings.listIterator();
		while ( itr.hasNext() ) {
			Serving serving = itr.next();
			if ( serving.getSize().equals( servingSize ) ) {
				return serving;
			}
		}

		return null;
	}

	/**
	 * Matches on id instead of size; the first match wins and null is returned when none matches.
	 */
	public Serving getServingByID( String servingID ) {

		Iterator<Serving> itr = servings.listIterator();
		while ( itr.hasNext() ) {
			Serving serving = itr.next();
			if ( serving.getID().equals( servingID ) ) {
				return serving;
			}
		}

		return null;
	}

	/**
	 * For each current battery, adds quantity times the serving's value for that battery type to
	 * the current value, then derives a percentage of the battery's goal. Example: quantity 2,
	 * serving value "50", current 100, goal 1000 gives a delta of 100, a new value of 200 and a
	 * percentage of 20. A remainder battery gives (1000 - 200) / 1000 * 100 = 80 instead.
	 */
	public List<PreviewBattery> getCalculatedBatteries( double quantity,
			String servingSize ) {

		List<PreviewBattery> calcBatteries;
		// A non-positive quantity or a missing size leaves nothing to project, so the default list
		// itself is returned, not a copy.
		if ( ( quantity <= 0 ) || ( servingSize == null )
				|| ( servingSize.equals( "" ) ) ) {
			calcBatteries = batteries;
		} else {
			calcBatteries = new ArrayList<PreviewBattery>();

			PreviewBattery calcBattery;

			// Iterate over current batteries and calculate the output
			ListIterator<PreviewBattery> curBatIter = currentBatteries
					.listIterator();
			while ( curBatIter.hasNext() ) {
				final PreviewBattery curBattery = curBatIter.next();
				final double reference = curBattery.getGoal();
				final int currentValue = curBattery.getValue();
				// The serving is looked up again for each battery, although the size does not
				// change inside the loop.
				final Serving serving = getServingBySize( servingSize );
				final String servingVal = serving
						.getValueByType( curBattery.getBatteryType() );
				Log.i( TAG, "Serving Value is - " + servingVal );
				// parseDouble throws NumberFormatException when the serving value is not a number.
				final double calcValD = quantity * Double.parseDouble( servingVal );
				final double newValue = calcValD + currentValue;
				double calcPercentD;
				if ( curBattery.isRemainder() ) {
					calcPercentD = ( reference - newValue ) / reference * 100;
				} else {
					calcPercentD = newValue / reference * 100;
				}
				// The cast truncates toward zero, so 19.9 becomes 19 and -3.7 becomes -3.
				final int calcPercent = (int) calcPercentD;
				Log.i( TAG, "CurrentVal = " + currentValue + " Calc Val = "
						+ calcValD + " Total = " + reference + " NewVal = "
						+ newValue );

				Log.i( TAG, "Quantity = " + quantity + " ServingVal = "
						+ servingVal + " CalcVal = " + calcValD
						+ " CalcPercentD = " + calcPercentD
						+ " CalcPercent = " + calcPercent );
				String batteryName = curBattery.getBatteryName();
				String batteryType = curBattery.getBatteryType();
				Integer value = (int) newValue;
				Integer percentage;
				// Only the shown percentage is capped: a new value of 1200 against goal 1000 gives
				// 120, shown as 100, while the colour below still uses 120. There is no lower
				// bound, so a remainder battery at 1200 of 1000 keeps -20.
				if ( calcPercent > 100 ) {
					percentage = 100;
				} else {
					percentage = calcPercent;
				}
				String unit = curBattery.getUnit();
				String color = Battery.getColorID( batteryType, calcPercent );
				Log.i( TAG, "Resolved Color ID = " + color + " Type->"
						+ batteryType + " Percent->" + percentage );
				Integer goal = curBattery.getGoal();
				Boolean remainder = curBattery.isRemainder();
				// Delta is the amount this serving adds, truncated, not the new total.
				Integer delta = (int) calcValD;
				calcBattery = new PreviewBattery( batteryType, batteryName,
						percentage, value, unit, color, goal, remainder, delta );

				Log.i( TAG,
						"Calculated Value ->" + calcBattery.getValue()
								+ " Unit->" + calcBattery.getUnit()
								+ " Percent->"
								+ calcBattery.getPercentageText() );

				calcBatteries.add( calcBattery );
			}
		}

		return calcBatteries;

	}

	/**
	 * Reads one battery object. A fractional value or percentage is truncated, and only the first
	 * entry of the "color" array is kept.
	 */
	private PreviewBattery getBattery(JsonObjectWrapper jsonObject)
			throws JSONException {
		String batteryName = jsonObject.getString( NAME );
		String batteryType = jsonObject.getString( TYPE );
		Integer value = (int) jsonObject.getDouble( VALUE );
		Integer percentage = (int) jsonObject.getDouble( PERCENTAGE );
		String unit = jsonObject.getString( UNIT );
		String color = jsonObject.getJSONArray( COLOR ).getString( 0 );
		Integer goal = jsonObject.getInt( GOAL );
		Boolean remainder = jsonObject.getBoolean( REMAINDER );
		Integer delta = jsonObject.getInt( DELTA );

		return new PreviewBattery( batteryType, batteryName, percentage, value,
				unit, color, goal, remainder, delta );
	}

	private void loadBattery(JsonObjectWrapper jsonObject) throws JSONException {
		String batteryName = jsonObject.getString( NAME );
		String batteryType = jsonObject.getString( TYPE );
		Integer value = (int) jsonObject.getDouble( VALUE );
		Integer percentage = (int) jsonObject.getDouble( PERCENTAGE );
		String unit = jsonObject.getString( UNIT );
		String color = jsonObject.getJSONArray( COLOR ).getString( 0 );
		Integer goal = jsonObject.getInt( GOAL );
		Boolean remainder = jsonObject.getBoolean( REMAINDER );
		Integer delta = jsonObject.getInt( DELTA );

		batteries.add( new PreviewBattery( batteryType, batteryName, percentage,
				value, unit, color, goal, remainder, delta ) );
	}
}
