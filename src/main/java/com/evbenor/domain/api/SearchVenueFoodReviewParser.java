/*
 * Builds a list of VenueFoodReview objects for one VenueFood from a JSON response. parse walks the
 * array under the "arrayParentKey" key and hands each element to loadVenueFoodReview, which reads
 * the review fields and appends a review linked to the VenueFood given at construction.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchVenueFoodReviewParser extends JsonParser {

	private static final String ID = "id";
	private static final String REVIEWER_NAME = "reviewer_name";
	private static final String DESCRIPTION_SHORT = "description_short";
	private static final String IMAGE_URL = "image";
	private static final String RATING = "rating";

	/**
	 * Appended to across parse calls on the same instance; parse returns this same list.
	 */
	private List<VenueFoodReview> venueFoodReviews = new ArrayList<VenueFoodReview>();

	private VenueFood venueFood;

	public SearchVenueFoodReviewParser(VenueFood venueFood) {
		this.venueFood = venueFood;
	}
	
	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// Only this key is read here; without it the returned list stays empty on a fresh parser.
		if (jsonObject.has("arrayParentKey")) {
			JsonArrayWrapper jsonArray = jsonObject.getJSONArray("arrayParentKey");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JsonObjectWrapper jsonReviewObject = jsonArray.getJSONObject(i);
				loadVenueFoodReview(jsonReviewObject);
			}
		}
		return venueFoodReviews;
	}

	private void loadVenueFoodReview(JsonObjectWrapper jsonObject) throws JSONException {
		Integer id = jsonObject.getInt(ID);
		String reviewerName = jsonObject.getString(REVIEWER_NAME);
		String shortDescription = jsonObject.getString(DESCRIPTION_SHORT);
		int rating = jsonObject.getInt(RATING);
		// The image string is wrapped as it is; unlike the food parser there is no per-item
		// external flag.
		String imageURL = jsonObject.getString(IMAGE_URL);

		// review images are always treated as external
		FileContent imageFileContent = new FileContent(imageURL, Boolean.valueOf(true));
		venueFoodReviews.add(new VenueFoodReview(id, venueFood, reviewerName, shortDescription, rating, imageFileContent));
	}

}
