// API server replacement (stubs/server): a stand-in for the app's own HTTP server, which can't be had.
package com.evbenor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One request: its headers, the fields of the query string (GET) or of the multipart/form-data body (POST), with
 * repeated names kept in order, and the file parts. Getters take the name inside data[...]: s("term") reads data[term].
 */
class Req {

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");

	final HttpExchange exchange;
	final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Headers added to the answer, such as the subscription headers of user/signIn. */
	final Map<String, String> reply = new LinkedHashMap<String, String>();
	/** The caller's session {token, user id, device id}, null for an anonymous caller. */
	String[] session;

	Req(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					add(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		if (body.length > 0 && boundary.find()) {
			multipart(("\r\n" + new String(body, ISO_8859_1)).getBytes(ISO_8859_1), ("\r\n--" + boundary.group(1)).getBytes(ISO_8859_1));
		}
	}

	/** Splits the body at each boundary; a part with a filename is a file, any other a text field. */
	private void multipart(byte[] body, byte[] delimiter) {
		byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 2 > body.length || body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0 || head > next) {
				return;
			}
			String headers = new String(body, start, head - start, ISO_8859_1);
			Matcher name = NAME.matcher(headers);
			byte[] data = Arrays.copyOfRange(body, head + blank.length, next);
			if (name.find()) {
				if (headers.contains("filename=")) {
					files.put(name.group(1), data);
				} else {
					add(name.group(1), new String(data, UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void add(String name, String value) {
		fields.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	String header(String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? "" : value;
	}

	/** data[name], trimmed; null when absent, blank or "null". */
	String s(String name) {
		List<String> values = all(name);
		String value = values.isEmpty() ? null : values.get(0).trim();
		return value == null || value.isEmpty() || value.equals("null") ? null : value;
	}

	String s(String name, String otherwise) {
		String value = s(name);
		return value == null ? otherwise : value;
	}

	/** data[name], or a 400 answer when it is missing. */
	String need(String name) {
		String value = s(name);
		if (value == null) {
			throw new Store.Fail(400, "Missing " + name.replace('_', ' '));
		}
		return value;
	}

	Double d(String name) {
		String value = s(name);
		try {
			return value == null ? null : Double.valueOf(value);
		} catch (NumberFormatException e) {
			throw new Store.Fail(400, "Invalid " + name.replace('_', ' '));
		}
	}

	double d(String name, double otherwise) {
		Double value = d(name);
		return value == null ? otherwise : value;
	}

	Integer i(String name) {
		Double value = d(name);
		return value == null ? null : value.intValue();
	}

	int i(String name, int otherwise) {
		Integer value = i(name);
		return value == null ? otherwise : value;
	}

	boolean flag(String name) {
		return "true".equalsIgnoreCase(s(name));
	}

	/** Every value of data[name] and data[name][], in order. */
	List<String> all(String name) {
		List<String> values = new ArrayList<String>();
		for (String key : new String[] {"data[" + name + "]", "data[" + name + "][]"}) {
			if (fields.containsKey(key)) {
				values.addAll(fields.get(key));
			}
		}
		return values;
	}

	/** The numbers among the values; "null" (a food preference typed by the user has no id) is left out. */
	List<Integer> ints(String name) {
		List<Integer> values = new ArrayList<Integer>();
		for (String value : all(name)) {
			if (!value.trim().isEmpty() && !value.trim().equals("null")) {
				values.add((int) Double.parseDouble(value.trim()));
			}
		}
		return values;
	}

	byte[] file(String name) {
		byte[] data = files.get("data[" + name + "]");
		return data == null || data.length == 0 ? null : data;
	}
}
