/*
 * Reads the tomato, lemon and apple rating strings from a response and wraps them in one Rating,
 * after logging the raw JSON.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Rating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RatingParser extends JsonParser {
	
	private static final String TAG = "RatingParser";
	private static final String RATING_TOMATO = "ratings_tomato";
	private static final String RATING_LEMON = "ratings_lemon";
	private static final String RATING_APPLE = "ratings_apple";
	private List<Rating> results = new ArrayList<Rating>();
	

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		Log.i(TAG, "Json String is - " + jsonObject.toString());
		Log.i("hiiiiiiiiiiiii", jsonObject.toString());
		String ratingApple = jsonObject.getString(RATING_APPLE);
		String ratingLemon = jsonObject.getString(RATING_LEMON);
		String ratingTomato = jsonObject.getString(RATING_TOMATO);
		// The constructor takes tomato, lemon, apple in that order, the reverse of the order the
		// strings are read above.
		return new Rating(ratingTomato, ratingLemon, ratingApple);
	}

}
