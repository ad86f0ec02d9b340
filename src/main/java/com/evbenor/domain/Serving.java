/*
 * Holds one serving's nutrient values as strings. The constructor fills them from a JSON object,
 * and getters, setters and a lookup by nutrient name expose them. Each key is read in its own try
 * block, so a read that throws JSONException leaves only that field null while the other fields
 * still load. The default flag is not read from the JSON and stays false until setDefault is
 * called.
 */
package com.evbenor.domain;

import com.evbenor.commons.parser.JsonObjectWrapper;

import org.json.JSONException;

public class Serving {
	private String fatSecretId;
	private String id;
	private String size;
	private String sugar;
	private String fat;
	private String protein;
	private String salt;
	private String fiber;
	private String calories;
	private boolean isDefault;

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Serving(JsonObjectWrapper servingObject) throws JSONException {

		try {
			fatSecretId = servingObject.getString("fat_secret_id");
		} catch (JSONException e) {
		}

		try {
			id = servingObject.getString("serving_id");
		} catch (JSONException e) {
		}

		try {
			size = servingObject.getString("serving_size");
		} catch (JSONException e) {
		}

		try {
			sugar = servingObject.getString("sugar");
		} catch (JSONException e) {
		}

		try {
			fat = servingObject.getString("fat");
		} catch (JSONException e) {

		}

		try {
			protein = servingObject.getString("protein");
		} catch (JSONException e) {

		}

		try {
			// The JSON key is sodium but the value is stored in salt, and getValueByType also asks
			// for sodium, not salt.
			salt = servingObject.getString("sodium");
		} catch (JSONException e) {

		}

		try {
			fiber = servingObject.getString("fiber");
		} catch (JSONException e) {

		}

		try {
			calories = servingObject.getString("calories");
		} catch (JSONException e) {

		}

	}

	public String getFatSecretID() {
		return fatSecretId;
	}

	public void setFatSecretID(String fatSecretId) {
		this.fatSecretId = fatSecretId;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	/**
	 * Matches type case-insensitively, so "Calories" and "CALORIES" both return calories. type
	 * must not be null, because equalsIgnoreCase is called on it.
	 */
	public String getValueByType(String type) {
		if (type.equalsIgnoreCase("calories"))
			return calories;

		else if (type.equalsIgnoreCase("sugar"))
			return sugar;

		else if (type.equalsIgnoreCase("fat"))
			return fat;

		else if (type.equalsIgnoreCase("protein"))
			return protein;

		else if (type.equalsIgnoreCase("sodium"))
			return salt;

		else if (type.equalsIgnoreCase("fiber"))
			return fiber;

		// Any other name, including "salt", falls through to "0". A known name whose field was
		// never loaded returns null instead.
		return "0";
	}

	public String getSize() {
		// Drops a leading "1 ", so "1 cup" becomes "cup" while "11 units" stays; a serving_size
		// absent from the JSON reads as empty.
		return size == null ? "" : size.replaceFirst("^1 ", "");
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSugar() {
		return sugar;
	}

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getProtein() {
		return protein;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getFiber() {
		return fiber;
	}

	public void setFiber(String fiber) {
		this.fiber = fiber;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

}
