/*
 * Maps each element of the hic array to a HicUSer holding id, email, names, a Telephone and a
 * FileContent for the avatar. The HicUSer objects are collected in the results list that parse
 * returns.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.Telephone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchHICsParser extends JsonParser {
	private static final String HIC = "hic";
	private static final String LAST_NAME = "last_name";
	private static final String FIRST_NAME = "first_name";
	private static final String ID = "id";
	private static final String AVATAR = "avatar";
	private static final String EMAIL = "email";
	private static final String TELEPHONE = "telephone";
	private List<HicUSer> results = new ArrayList<HicUSer>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		JsonArrayWrapper jsonHICArray = jsonObject.getJSONArray(HIC);
		int length = jsonHICArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonHICObject = jsonHICArray.getJSONObject(i);
			loadHicUSer(jsonHICObject);
		}
		return results;
	}

	private void loadHicUSer(final JsonObjectWrapper jsonObject) throws JSONException {
		int id = jsonObject.getInt(ID);
		String firstName = jsonObject.getString(FIRST_NAME);
		String lastName = jsonObject.getString(LAST_NAME);
		// All six keys are read with getInt or getString and no presence check, so each hic entry
		// must carry every one of them.
		String telephone = jsonObject.getString(TELEPHONE);
		String email = jsonObject.getString(EMAIL);
		String imageURL = jsonObject.getString(AVATAR);
		// Unlike the patient and food searches, the avatar FileContent here uses the
		// single-argument constructor.
		HicUSer hicUSer = new HicUSer(id, email, firstName, lastName, new Telephone(telephone), new FileContent(imageURL));
		results.add(hicUSer);
	}
}
