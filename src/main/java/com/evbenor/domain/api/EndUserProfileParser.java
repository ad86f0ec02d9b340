/*
 * Fills an existing EndUser, passed to the constructor, from a profile JSON response instead of
 * building a new object. parse reads the personal_info block and an optional hic block. It then
 * reads three condition arrays and two food arrays, each through a helper that turns array entries
 * into domain objects. Every value is written through the user's setters and parse returns null,
 * so callers read the outcome from the EndUser they supplied. A JSONException partway through
 * leaves the user partly updated, because setters already called are not undone.
 */
package com.evbenor.domain.api;

import android.util.Log;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.Gender;
import com.evbenor.domain.HicStatus;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.Telephone;
import com.evbenor.domain.UserCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EndUserProfileParser extends JsonParser {

	private static final String TAG = "EndUserProfileParser";

	private static final String PERSONAL_INFO = "personal_info";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String ZIP_CODE = "zip_code";
	private static final String TELEPHONE = "telephone";
	private static final String WEIGHT = "weight";
	private static final String HEIGHT_FEET = "height";
	private static final String HEIGHT_INCHES = "height_dec";
	private static final String BIRTH_DATE = "birth_date";
	private static final String GENDER = "gender";
	private static final String AVATAR = "avatar";

	private static final String HIC = "hic";
	private static final String HIC_ID = "id";
	private static final String HIC_EMAIL = "email";
	private static final String HIC_STATUS = "status";

	private static final String ALLERGIES = "allergies";

	private static final String USER_CONDITION_ID = "id";
	private static final String USER_CONDITION_NAME = "name";
	private static final String USER_CONDITION_SELECTED = "selected";

	private static final String INTOLERANCES = "intolerances";
	private static final String MEDICAL_CONDITIONS = "medical_conditions";
	private static final String FOOD_PREFERENCES = "food_preferences";

	private static final String FOOD_PREFERENCE_ID = "id";
	private static final String FOOD_PREFERENCE_NAME = "name";

	private static final String FOOD_EXCLUSIONS = "food_exclusions";

	/**
	 * The user that parse mutates; the parser neither creates nor replaces it.
	 */
	private EndUser user;

	public EndUserProfileParser(EndUser user) {
		this.user = user;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		// personal_info is read unconditionally while hic is guarded by has, so only the HIC block
		// may be absent from the response.
		configPersonalInfo(jsonObjectWrapper.getJSONObject(PERSONAL_INFO));
		if (jsonObjectWrapper.has(HIC)) {
			configHIC(jsonObjectWrapper.getJSONObject(HIC));
		}
		// The three condition arrays share one entry shape (id, name, selected) and so one helper.
		// The two food lists share another (id, name).
		user.setAllergies(getUserConditions(jsonObjectWrapper
				.getJSONArray(ALLERGIES)));
		user.setIntolerances(getUserConditions(jsonObjectWrapper
				.getJSONArray(INTOLERANCES)));
		user.setMedicalIssues(getUserConditions(jsonObjectWrapper
				.getJSONArray(MEDICAL_CONDITIONS)));
		user.setFoodPreferences(getFoodPreferences(jsonObjectWrapper
				.getJSONArray(FOOD_PREFERENCES)));
		user.setFoodExclusions(getFoodPreferences(jsonObjectWrapper
				.getJSONArray(FOOD_EXCLUSIONS)));
		// Returns null because the result lives in the EndUser passed to the constructor.
		return null;
	}

	private void configPersonalInfo(JsonObjectWrapper jsonObject)
			throws JSONException {
		Log.i(TAG, "Json - personal info");
		user.setFirstName(jsonObject.getString(FIRST_NAME));
		user.setLastName(jsonObject.getString(LAST_NAME));
		user.setZipCode(jsonObject.getString(ZIP_CODE));
		user.setTelephone(new Telephone(jsonObject.getString(TELEPHONE)));
		// Weight and both height parts are nullable: when isNull reports the field, the setter
		// receives null instead of a value from getInt. For example {"weight": null, "height": 5,
		// "height_dec": 11} gives weight null, feet 5 and inches 11.
		Integer weight = null;
		if (!jsonObject.isNull(WEIGHT)) {
			weight = jsonObject.getInt(WEIGHT);
		}
		user.setWeight(weight);
		Integer heightFeet = null;
		if (!jsonObject.isNull(HEIGHT_FEET)) {
			heightFeet = jsonObject.getInt(HEIGHT_FEET);
		}
		user.setHeightFeet(heightFeet);
		Integer heightInches = null;
		if (!jsonObject.isNull(HEIGHT_INCHES)) {
			heightInches = jsonObject.getInt(HEIGHT_INCHES);
		}
		user.setHeightInches(heightInches);
		// The birth date string is converted with the YYYYMMDD format constant from DateUtils. The
		// remaining fields here are required and read without a null check.
		user.setBirthDate(DateUtils.transform(
				jsonObject.getString(BIRTH_DATE), DateUtils.YYYYMMDD_DATE_FORMAT));
		user.setGender(Gender.findByName(jsonObject.getString(GENDER)));
		user.setProfileImage(new FileContent(jsonObject.getString(AVATAR)));
	}

	/**
	 * The HIC object reuses the personal-info keys for first name, last name, telephone and
	 * avatar, and adds its own id, email and status. Status is mapped to a HicStatus and set apart
	 * from the HicUSer built from the rest.
	 */
	private void configHIC(JsonObjectWrapper jsonObject) throws JSONException {
		int id = jsonObject.getInt(HIC_ID);
		String firstName = jsonObject.getString(FIRST_NAME);
		String lastName = jsonObject.getString(LAST_NAME);
		String avatar = jsonObject.getString(AVATAR);
		String email = jsonObject.getString(HIC_EMAIL);
		String telephone = jsonObject.getString(TELEPHONE);
		user.setHicUSer(new HicUSer(id, email, firstName, lastName, new Telephone(telephone), new FileContent(
				avatar)));
		user.setHicStatus(HicStatus.findBy(jsonObject.getString(HIC_STATUS)));
	}

	/**
	 * Builds a new list on every call, in array order; an empty array yields an empty list.
	 */
	private List<UserCondition> getUserConditions(JsonArrayWrapper jsonArray)
			throws JSONException {
		List<UserCondition> conditions = new ArrayList<UserCondition>();
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			conditions.add(createUserCondition(jsonArray.getJSONObject(index)));
		}
		return conditions;
	}

	private UserCondition createUserCondition(JsonObjectWrapper jsonObject)
			throws JSONException {
		int id = jsonObject.getInt(USER_CONDITION_ID);
		String name = jsonObject.getString(USER_CONDITION_NAME);
		// selected is read as a boolean and passed as the condition's status flag.
		boolean status = jsonObject.getBoolean(USER_CONDITION_SELECTED);
		return new UserCondition(id, name, status);
	}

	private List<FoodPreference> getFoodPreferences(JsonArrayWrapper jsonArray)
			throws JSONException {
		List<FoodPreference> foodPreferences = new ArrayList<FoodPreference>();
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			foodPreferences.add(createFoodPreference(jsonArray
					.getJSONObject(index)));
		}
		return foodPreferences;
	}

	private FoodPreference createFoodPreference(JsonObjectWrapper jsonObject)
			throws JSONException {
		int id = jsonObject.getInt(FOOD_PREFERENCE_ID);
		String name = jsonObject.getString(FOOD_PREFERENCE_NAME);
		return new FoodPreference(id, name);
	}

}
