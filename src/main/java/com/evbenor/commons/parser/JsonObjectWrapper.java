/*
 * Delegates to a JSONObject and wraps nested objects and arrays on the way out, so callers stay
 * within the wrapper types.
 */
package com.evbenor.commons.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject so that nested objects and arrays come back wrapped too, and a JSON null
 * reads as a null string.
 */
public class JsonObjectWrapper {

	private final JSONObject jsonObject;

	public JsonObjectWrapper(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public String getString(String name) throws JSONException {
		// A key that is present with a JSON null value gives null instead of org.json's text for
		// null; a missing key still makes getString throw.
		if (jsonObject.has(name) && jsonObject.isNull(name)) {
			return null;
		}
		return jsonObject.getString(name);
	}

	public int getInt(String name) throws JSONException {
		return jsonObject.getInt(name);
	}

	public double getDouble(String name) throws JSONException {
		return jsonObject.getDouble(name);
	}

	public boolean getBoolean(String name) throws JSONException {
		return jsonObject.getBoolean(name);
	}

	public JsonObjectWrapper getJSONObject(String name) throws JSONException {
		return new JsonObjectWrapper(jsonObject.getJSONObject(name));
	}

	public JsonArrayWrapper getJSONArray(String name) throws JSONException {
		return new JsonArrayWrapper(jsonObject.getJSONArray(name));
	}

	public boolean has(String name) {
		return jsonObject.has(name);
	}

	public boolean isNull(String name) {
		return jsonObject.isNull(name);
	}

	/**
	 * A missing or non-numeric value gives 0 instead of throwing.
	 */
	public int optInt(String name) {
		return jsonObject.optInt(name);
	}

	/**
	 * A missing key gives an empty string; unlike getString here, no null check is made first.
	 */
	public String optString(String name) {
		return jsonObject.optString(name);
	}

	@Override
	public String toString() {
		return jsonObject.toString();
	}
}
