/*
 * Reads a response stream into text, logs it when server-response logging is on, and parses it
 * into a JSONObject that is passed to the subclass's parse. Malformed JSON becomes a server error
 * and a read failure becomes a connection error, both thrown as application exceptions.
 */
package com.evbenor.commons.parser;

import android.util.Log;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.webservice.WebServiceParser;
import com.evbenor.domain.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON response body and hands it to the subclass as an object. A body that is a JSON
 * array is wrapped under the key "arrayParentKey".
 */
public abstract class JsonParser implements WebServiceParser {

	private static final String TAG = JsonParser.class.getSimpleName();
	private static final String ARRAY_PARENT_KEY = "arrayParentKey";

	@Override
	public Object parse(InputStream jsonStream) {
		try {
			String body = read(jsonStream).trim();
			if (Application.ApplicationProvider.LOGGING_SERVER_RESPONSE) {
				Log.d(TAG, "Response: " + body);
			}
			JSONObject json;
			// A top-level array is nested as {"arrayParentKey": [...]}, so the subclass always
			// gets an object; the trim above lets a body with leading whitespace still match.
			if (body.startsWith("[")) {
				json = new JSONObject().put(ARRAY_PARENT_KEY, new JSONArray(body));
			} else {
				json = new JSONObject(body);
			}
			return parse(new JsonObjectWrapper(json));
		} catch (JSONException e) {
			throw EvbeNorErrorCode.SERVER_ERROR.newApplicationException(e);
		} catch (IOException e) {
			throw EvbeNorErrorCode.CONNECTION_ERROR.newApplicationException(e);
		}
	}

	protected abstract Object parse(JsonObjectWrapper jsonObject) throws JSONException;

	private static String read(InputStream stream) throws IOException {
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(stream, "UTF-8");
		try {
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
		} finally {
			// Closing the reader also closes the response stream.
			reader.close();
		}
		return builder.toString();
	}
}
