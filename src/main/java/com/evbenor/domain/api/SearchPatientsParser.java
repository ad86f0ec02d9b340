/*
 * Turns a patient search response into a list of Patient. Each element of the arrayParentKey array
 * is read by loadEndUser into id, names, phone, email and thumbnail, then appended to the results
 * list that parse returns.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Patient;
import com.evbenor.domain.Telephone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchPatientsParser extends JsonParser {

	private static final String TELEPHONE = "phone";
	private static final String LAST_NAME = "last_name";
	private static final String FIRST_NAME = "first_name";
	private static final String ID = "id";
	private static final String AVATAR = "thumbnail";
	private static final String EMAIL = "email";
	private List<Patient> results = new ArrayList<Patient>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// This uses the same array key as the food search. When it is missing, the result is an
		// empty list, not an error.
		if (jsonObject.has("arrayParentKey")) {
			JsonArrayWrapper jsonPatientsArray = jsonObject.getJSONArray("arrayParentKey");
			int length = jsonPatientsArray.length();
			for (int i = 0; i < length; i++) {
				JsonObjectWrapper jsonEndUserObject = jsonPatientsArray.getJSONObject(i);
				loadEndUser(jsonEndUserObject);
			}
		}
		return results;
	}

	private void loadEndUser(final JsonObjectWrapper jsonObject)
			throws JSONException {
		int endUserId = jsonObject.getInt(ID);
		String firstName = jsonObject.getString(FIRST_NAME);
		String lastName = jsonObject.getString(LAST_NAME);
		// The phone and image come from the phone and thumbnail keys, not the telephone and avatar
		// keys read for HIC users.
		String telephone = jsonObject.getString(TELEPHONE);
		String email = jsonObject.getString(EMAIL);
		String imageURL = jsonObject.getString(AVATAR);
		// The results list is never cleared, so a second parse on the same instance appends to the
		// list it returned earlier.
		Patient patient = new Patient(endUserId, email, firstName, lastName, new Telephone(telephone), new FileContent(imageURL, true));
		results.add(patient);
	}
}
