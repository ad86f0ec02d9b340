/*
 * Turns a response with "allergies" and "intolerances" arrays into one AlimentaryRestriction.
 * parse feeds each array through loadUserConditions, which appends to the matching field list one
 * UserCondition per element, built by getUserCondition from the element's "name". The lists live
 * on the instance, so a second parse on the same parser appends to the earlier results.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.UserCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AlimentaryRestrictionsParser extends JsonParser {

	private static final String ALLERGIES = "allergies";
	private static final String INTOLERANCES = "intolerances";

	private static final String NAME = "name";

	private List<UserCondition> allergies = new ArrayList<UserCondition>();
	private List<UserCondition> intolerances = new ArrayList<UserCondition>();

	@Override
	protected Object parse(JsonObjectWrapper json) throws JSONException {
		loadUserConditions(json.getJSONArray(ALLERGIES), allergies);
		loadUserConditions(json.getJSONArray(INTOLERANCES), intolerances);

		// The restriction receives the field lists themselves, each filled in the order of its
		// array.
		return new AlimentaryRestriction(allergies, intolerances);
	}

	private void loadUserConditions(JsonArrayWrapper jsonArray,
			List<UserCondition> userConditions) throws JSONException {
		final int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			userConditions.add(this.getUserCondition(jsonArray
					.getJSONObject(i)));
		}
	}

	private UserCondition getUserCondition(JsonObjectWrapper jsonObject)
			throws JSONException {
		final String name = jsonObject.getString(NAME);
		return new UserCondition(name);
	}

}
