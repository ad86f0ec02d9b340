/*
 * Sets the full description on an existing VenueFoodReview from the response's description field,
 * changing it in place.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.VenueFoodReview;

import org.json.JSONException;

public class VenueFoodReviewDetailsParser extends JsonParser {

	private static final String DESCRIPTION = "description";

	private VenueFoodReview venueFoodReview;

	public VenueFoodReviewDetailsParser(VenueFoodReview venueFoodReview) {
		this.venueFoodReview = venueFoodReview;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		String description = jsonObject.getString(DESCRIPTION);
		venueFoodReview.modify(description);
		// Returns null, so the caller must read the description from the review it supplied.
		return null;
	}
}
