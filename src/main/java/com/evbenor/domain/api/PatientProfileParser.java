/*
 * Turns a patient profile response into a PatientProfile. Batteries come from
 * EndUserBatteriesParser run on the same object. Then the allergies, intolerances, medical
 * conditions and food preferences arrays are walked in turn, and each element goes to a loader
 * that appends to the matching list field. The condition and preference lists are instance fields,
 * so a second parse on one instance appends to the lists already filled.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Battery;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.PatientProfile;
import com.evbenor.domain.UserCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PatientProfileParser extends JsonParser {
	private static final String FOOD_PREFERENCES = "food_preferences";
	private static final String ALLERGIES = "allergies";
	private static final String INTOLERANCES = "intolerances";
	private static final String MEDICAL_CONDITIONS = "medical_conditions";
	private static final String ID = "id";
	private static final String NAME = "name";
	
	private List<Battery> batteries = new ArrayList<Battery>();
	private List<UserCondition> allergies = new ArrayList<UserCondition>();
	private List<UserCondition> intolerances = new ArrayList<UserCondition>();
	private List<UserCondition> medicalIssues = new ArrayList<UserCondition>();
	private List<FoodPreference> foodPreferences = new ArrayList<FoodPreference>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		// Delegates the whole object to another parser and casts its result to a list of Battery.
		// The list it returns replaces the initial empty one rather than being added to it.
		batteries = (List<Battery>) new EndUserBatteriesParser().parse(jsonObject);
		
		// All four arrays are read without a has() check, unlike the search parsers. An empty
		// array just leaves its list empty.
		JsonArrayWrapper jsonAllergiesArray = jsonObject.getJSONArray(ALLERGIES);
		int length = jsonAllergiesArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonAllergyObject = jsonAllergiesArray.getJSONObject(i);
			loadAllergies(jsonAllergyObject);
		}
		
		JsonArrayWrapper jsonIntolerancesArray = jsonObject.getJSONArray(INTOLERANCES);
		length = jsonIntolerancesArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonIntoleranceObject = jsonIntolerancesArray.getJSONObject(i);
			loadIntolerances(jsonIntoleranceObject);
		}
		
		JsonArrayWrapper jsonMedicalArray = jsonObject.getJSONArray(MEDICAL_CONDITIONS);
		length = jsonMedicalArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonMedicalObject = jsonMedicalArray.getJSONObject(i);
			loadMedicalConditions(jsonMedicalObject);
		}
		
		JsonArrayWrapper jsonFoodArray = jsonObject.getJSONArray(FOOD_PREFERENCES);
		length = jsonFoodArray.length();
		for (int i = 0; i < length; i++) {
			JsonObjectWrapper jsonFoodObject = jsonFoodArray.getJSONObject(i);
			loadFoodPreferences(jsonFoodObject);
		}
		// Allergies, intolerances and medical conditions all become UserCondition objects holding
		// only the name. Each list keeps the order of its JSON array.
		return new PatientProfile(batteries, allergies, intolerances, medicalIssues, foodPreferences);
	}

	private void loadAllergies(final JsonObjectWrapper jsonObject) throws JSONException {
		String name = jsonObject.getString(NAME);
		allergies.add(new UserCondition(name));
	}
	
	private void loadIntolerances(final JsonObjectWrapper jsonObject) throws JSONException {
		String name = jsonObject.getString(NAME);
		intolerances.add(new UserCondition(name));
	}
	
	private void loadMedicalConditions(final JsonObjectWrapper jsonObject) throws JSONException {
		String name = jsonObject.getString(NAME);
		medicalIssues.add(new UserCondition(name));
	}
	
	private void loadFoodPreferences(final JsonObjectWrapper jsonObject) throws JSONException {
		// The id is read as a double and cast to int, which truncates, so 12.0 or 12.7 both become
		// 12.
		Integer id = (int)jsonObject.getDouble(ID);
		String name = jsonObject.getString(NAME);
		foodPreferences.add(new FoodPreference(id, name));
	}
}
