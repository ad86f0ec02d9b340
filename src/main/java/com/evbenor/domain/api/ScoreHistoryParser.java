/*
 * Converts a score history response into a ScoreHistory. parse takes the days array, loadScores
 * walks it in order, and loadScore turns each entry into a Score appended to the shared scores
 * list.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.Score;
import com.evbenor.domain.ScoreHistory;
import com.evbenor.domain.ScoreType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ScoreHistoryParser extends JsonParser {
	private static final String DATE = "date";
	private static final String DAYS = "days";
	private static final String SCORE = "score";
	
	private List<Score> scores = new ArrayList<Score>();

	@Override
	protected Object parse(final JsonObjectWrapper jsonObject) throws JSONException {
		JsonArrayWrapper jsonScoreArray = jsonObject.getJSONArray(DAYS);
		loadScores(jsonScoreArray);
		// The scores list is an instance field that is never cleared, so a second parse on the
		// same instance adds its days to the earlier ones.
		return new ScoreHistory(scores);
	}

	private void loadScores(final JsonArrayWrapper jsonArray)
			throws JSONException {
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonScoreObject = jsonArray.getJSONObject(i);
			loadScore(jsonScoreObject);
		}
	}
	
	private void loadScore(final JsonObjectWrapper jsonObject) throws JSONException {
		// Each day needs both a date key and a score key. The date is parsed with the
		// year-month-day format.
		Date date = DateUtils.transform(jsonObject.getString(DATE), DateUtils.YYYYMMDD_DATE_FORMAT);
		ScoreType scoreType = ScoreType.findByType(jsonObject.getString(SCORE));
		scores.add(new Score(date, scoreType));
	}

}
