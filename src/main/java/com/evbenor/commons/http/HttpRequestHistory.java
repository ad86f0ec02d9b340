package com.evbenor.commons.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all requests made by an application. Used only for debugging purpose and
 * is not thread safe so it must be used carefully.
 * 
 */
public class HttpRequestHistory {

	/**
	 * Created eagerly in the static block, so getInstance never returns null.
	 */
	private static HttpRequestHistory instance;
	private List<String> requests;

	static {
		instance = new HttpRequestHistory();
	}

	private HttpRequestHistory() {
		requests = new ArrayList<String>();
	}

	public static HttpRequestHistory getInstance() {
		return instance;
	}

	/**
	 * Add a the request details to be maintained in the history
	 * 
	 * @param method
	 * @param url
	 * @param bauid
	 * @param clientIdentifier
	 * @param secret
	 * @param token
	 */
	public static void add(String method, String url, String bauid, String clientIdentifier, String secret, String token) {
		// Each entry keeps the client secret and token in plain text.
		getInstance().requests.add("Method:"+method + "\nUrl:" + url + "\nDeviceID=" + bauid + "\nClientID="
				+ clientIdentifier + "\nSecretKey=" + secret + "\nToken=" + token + "\n");
	}

	/**
	 * Get all the request details mentioned in the history
	 */
	public static String getHistory() {
		StringBuilder history = new StringBuilder();

		for (String request : getInstance().requests) {
			// Entries are separated by a blank line after each one's own trailing newline.
			history.append(request + "\n\n");
		}

		return history.toString();
	}

	/**
	 * Remove all request details from current history
	 */
	public static void clearHistory() {
		// This empties the shared list for every caller, since the instance is a singleton.
		getInstance().requests.clear();
	}
}
