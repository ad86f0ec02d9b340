/*
 * Passes calls through to a JSONArray and wraps each object it returns in a JsonObjectWrapper, so
 * nested data keeps that wrapper's null handling.
 */
package com.evbenor.commons.parser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps a JSONArray so that its objects come back as JsonObjectWrapper.
 */
public class JsonArrayWrapper {

	private final JSONArray jsonArray;

	public JsonArrayWrapper(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public int length() {
		return jsonArray.length();
	}

	/**
	 * Throws JSONException when the index is out of range or the element is not an object.
	 */
	public JsonObjectWrapper getJSONObject(int index) throws JSONException {
		return new JsonObjectWrapper(jsonArray.getJSONObject(index));
	}

	public String getString(int index) throws JSONException {
		return jsonArray.getString(index);
	}

	@Override
	public String toString() {
		return jsonArray.toString();
	}
}
