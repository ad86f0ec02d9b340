// API server replacement (stubs/server): a stand-in for the app's own HTTP server, which can't be had.
package com.evbenor.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server keeps in memory (loaded from seed.json, changed by the requests) and what it computes from it:
 * nutrients of servings and recipes, day totals, battery levels and colours, distances, and the JSON shapes that
 * several endpoints share.
 */
class Store {

	static final String[] TYPES = {"calories", "sugar", "sodium", "fat", "fiber", "protein"};
	static final String[] NAMES = {"Calories", "Sugar", "Sodium", "Fat", "Fiber", "Protein"};
	static final String[] UNITS = {"kcal", "g", "mg", "g", "g", "g"};
	static final boolean[] REMAINDER = {true, true, true, true, false, false};
	static final double[] GOALS = {2000, 50, 2300, 65, 25, 50};
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** An answer other than 200: the code goes in X-Ba-Statuscode, the message in X-Ba-Statusmessage. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	final String base;
	JSONObject config;
	String terms;
	final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> conditions = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> foods = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> venues = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> venueFoods = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> reviews = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> tracks = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> friendships = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, JSONObject> messages = new LinkedHashMap<Integer, JSONObject>();
	final List<JSONObject> ratings = new ArrayList<JSONObject>();
	final List<JSONObject> plans = new ArrayList<JSONObject>();
	final List<JSONObject> zips = new ArrayList<JSONObject>();
	/** Sessions as {token, user id, device id}. */
	final List<String[]> sessions = new ArrayList<String[]>();
	/** Uploaded pictures by path relative to serverBaseURL, e.g. images/tracks/611.png. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Mails the server would send: password resets and the HIC's free messages. */
	final List<String> outbox = new ArrayList<String>();
	final Set<String> transactions = new HashSet<String>();

	Store(String base) {
		this.base = base.endsWith("/") ? base : base + "/";
	}

	/** Forgets everything and loads stubs/server/seed.json (a path relative to the project root, the working directory). */
	void reset() throws JSONException {
		JSONObject seed;
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("evbenor.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		config = seed.getJSONObject("config");
		terms = seed.getString("terms_of_use");
		for (Map<Integer, JSONObject> table : List.of(users, conditions, foods, venues, venueFoods, reviews, tracks, friendships, messages)) {
			table.clear();
		}
		for (Collection<?> list : List.of(ratings, plans, zips, sessions, outbox, transactions, files.keySet())) {
			list.clear();
		}
		load(seed, "users", users);
		load(seed, "conditions", conditions);
		load(seed, "foods", foods);
		load(seed, "venues", venues);
		load(seed, "venue_foods", venueFoods);
		load(seed, "reviews", reviews);
		load(seed, "friendships", friendships);
		load(seed, "messages", messages);
		ratings.addAll(list(seed.getJSONArray("ratings")));
		plans.addAll(list(seed.getJSONArray("plans")));
		zips.addAll(list(seed.getJSONArray("zips")));
		for (JSONObject food : foods.values()) {
			food.put("created", ago(food, 30));
		}
		for (JSONObject venueFood : venueFoods.values()) {
			for (JSONObject event : list(venueFood.getJSONArray("events"))) {
				event.put("at", ago(event, 0));
			}
		}
		for (JSONObject review : reviews.values()) {
			review.put("created", ago(review, 0));
		}
		for (JSONObject t : list(seed.getJSONArray("tracks"))) {
			track(t.getInt("id"), t.getInt("user_id"), foods.get(t.getInt("food_id")), t.getString("meal_type"), t.getDouble("quantity"),
					t.optString("serving_id"), t.optInt("venue_id"), ago(t, 0));
		}
		for (JSONObject message : messages.values()) {
			message.put("date", ago(message, 0));
			JSONObject track = tracks.get(message.optInt("track_id"));
			if (track != null) {
				track.put("comment", message.getString("text"));
				message.put("food_diary_date", track.getString("created_at").substring(0, 10));
			}
		}
	}

	private static void load(JSONObject seed, String name, Map<Integer, JSONObject> table) throws JSONException {
		for (JSONObject row : list(seed.getJSONArray(name))) {
			table.put(row.getInt("id"), row);
		}
	}

	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.optJSONObject(i));
		}
		return rows;
	}

	static List<Integer> ints(JSONArray array) {
		List<Integer> values = new ArrayList<Integer>();
		for (int i = 0; array != null && i < array.length(); i++) {
			values.add(array.optInt(i));
		}
		return values;
	}

	/** Builds an object from name/value pairs; collections become arrays. */
	static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1] instanceof Collection ? new JSONArray((Collection<?>) pairs[i + 1]) : pairs[i + 1]);
		}
		return o;
	}

	static int nextId(Map<Integer, JSONObject> table) {
		int id = 0;
		for (int key : table.keySet()) {
			id = Math.max(id, key);
		}
		return id + 1;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String ago(JSONObject row, int days) {
		return LocalDate.now().minusDays(row.optInt("days_ago", days)).atTime(LocalTime.parse(row.optString("time", "12:00"))).format(TIME);
	}

	static double round(double value, int digits) {
		double scale = Math.pow(10, digits);
		return Math.round(value * scale) / scale;
	}

	/** An image path as an absolute URL ("" stays ""). */
	String abs(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? String.valueOf(path == null ? "" : path) : base + path;
	}

	/** Stores an uploaded picture and returns its path relative to serverBaseURL. */
	String save(String folder, Object id, byte[] data) {
		String path = "images/" + folder + "/" + id + "-" + (files.size() + 1) + ".png";
		files.put(path, data);
		return path;
	}

	JSONObject zip(String zip) {
		for (JSONObject row : zips) {
			if (row.optString("zip").equals(zip)) {
				return row;
			}
		}
		return null;
	}

	static double miles(double[] from, JSONObject to) {
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to.optDouble("latitude"));
		double dLat = lat2 - lat1, dLon = Math.toRadians(to.optDouble("longitude") - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- foods and nutrients

	static boolean recipe(JSONObject food) {
		return food.has("ingredients");
	}

	static boolean owns(JSONObject user, JSONObject food) {
		return user != null && food.optInt("owner_id") == user.optInt("id");
	}

	/** A food's servings, the default first; a recipe has one, "1 portion", with the nutrients per portion. */
	JSONArray servings(JSONObject food) throws JSONException {
		if (!recipe(food)) {
			return food.getJSONArray("servings");
		}
		double[] sum = new double[6];
		for (JSONObject ingredient : list(food.getJSONArray("ingredients"))) {
			JSONObject part = foods.get(ingredient.optInt("ingredient_id"));
			if (part != null) {
				add(sum, values(serving(part, ingredient.optString("serving_id"))), ingredient.optDouble("quantity", 1));
			}
		}
		JSONObject portion = obj("serving_id", "1", "serving_size", "1 portion");
		for (int k = 0; k < 6; k++) {
			portion.put(TYPES[k], round(sum[k] / food.optDouble("portions", 1), 1));
		}
		return new JSONArray().put(portion);
	}

	/** The serving with that id, or the default one. */
	JSONObject serving(JSONObject food, String servingId) throws JSONException {
		JSONArray servings = servings(food);
		for (JSONObject serving : list(servings)) {
			if (serving.optString("serving_id").equals(servingId)) {
				return serving;
			}
		}
		return servings.getJSONObject(0);
	}

	static double[] values(JSONObject serving) {
		double[] values = new double[6];
		for (int k = 0; k < 6; k++) {
			values[k] = serving.optDouble(TYPES[k], 0);
		}
		return values;
	}

	static void add(double[] sum, double[] values, double times) {
		for (int k = 0; k < 6; k++) {
			sum[k] += values[k] * times;
		}
	}

	/** The catalogue foods a food is made of (itself, a recipe's ingredients, a dish's "contains"). */
	Set<Integer> parts(JSONObject food) {
		Set<Integer> parts = new HashSet<Integer>(ints(food.optJSONArray("contains")));
		parts.add(food.optInt("id"));
		for (JSONObject ingredient : list(food.optJSONArray("ingredients"))) {
			parts.add(ingredient.optInt("ingredient_id"));
		}
		return parts;
	}

	int[] ratingCounts(int foodId) {
		int[] counts = new int[3];
		for (JSONObject rating : ratings) {
			int value = rating.optInt("rating");
			if (rating.optInt("food_id") == foodId && value >= 1 && value <= 3) {
				counts[value - 1]++;
			}
		}
		return counts;
	}

	/** A food as the search, list and feed parsers read it. */
	JSONObject foodItem(JSONObject food, JSONObject me, String image) throws JSONException {
		int[] counts = ratingCounts(food.getInt("id"));
		JSONObject item = obj("id", food.getInt("id"), "imageUrl", abs(image == null ? food.optString("image") : image), "external", !recipe(food),
				"name", food.getString("name"), "is_recipe", recipe(food) ? "1" : "0", "is_owner", owns(me, food),
				"ratings_tomato", "" + counts[0], "ratings_lemon", "" + counts[1], "ratings_apple", "" + counts[2],
				"calories", Math.round(values(servings(food).getJSONObject(0))[0]));
		if (recipe(food)) {
			item.put("portions", food.optDouble("portions", 1));
		}
		return item;
	}

	// ---- tracks and batteries

	/** Records an eaten food: the nutrients are quantity times the chosen (or default) serving. */
	JSONObject track(int id, int userId, JSONObject food, String meal, double quantity, String servingId, int venueId, String at) throws JSONException {
		double[] n = new double[6];
		add(n, values(serving(food, servingId)), quantity);
		JSONArray nutrients = new JSONArray();
		for (double value : n) {
			nutrients.put(round(value, 1));
		}
		JSONObject track = obj("id", id, "user_id", userId, "food_id", food.getInt("id"), "name", food.getString("name"), "meal_type", meal,
				"created_at", at, "n", nutrients, "image", "", "venue_id", venueId, "comment", "");
		tracks.put(id, track);
		return track;
	}

	/** A user's tracks, oldest first. */
	List<JSONObject> tracksOf(int userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject track : tracks.values()) {
			if (track.optInt("user_id") == userId) {
				list.add(track);
			}
		}
		list.sort(java.util.Comparator.comparing((JSONObject t) -> t.optString("created_at")).thenComparingInt(t -> t.optInt("id")));
		return list;
	}

	/** Nutrient totals per day (yyyy-MM-dd) of a user's tracks, in date order. */
	Map<String, double[]> days(JSONObject user) {
		Map<String, double[]> days = new java.util.TreeMap<String, double[]>();
		for (JSONObject track : user == null ? List.<JSONObject>of() : tracksOf(user.optInt("id"))) {
			double[] sum = days.computeIfAbsent(track.optString("created_at").substring(0, 10), k -> new double[6]);
			for (int k = 0; k < 6; k++) {
				sum[k] += track.optJSONArray("n").optDouble(k);
			}
		}
		return days;
	}

	double[] today(JSONObject user) {
		double[] totals = days(user).get(LocalDate.now().toString());
		return totals == null ? new double[6] : totals;
	}

	double goal(JSONObject user, int k) {
		JSONObject goals = user == null ? null : user.optJSONObject("goals");
		return goals == null ? GOALS[k] : goals.optDouble(TYPES[k], GOALS[k]);
	}

	static int percent(int k, double value, double goal) {
		return (int) (REMAINDER[k] ? (goal - value) / goal * 100 : value / goal * 100);
	}

	/** The colour of a level, as Battery.getColorID gives it on the client. */
	static String color(int k, int p) {
		if (!REMAINDER[k]) {
			return p > 0 && p <= 10 ? "red" : p >= 10 && p <= 70 ? "yellow" : p >= 70 ? "green" : "lightGray";
		}
		return p >= 70 && p <= 100 ? "green" : p >= 10 && p <= 70 ? "yellow" : p > 0 && p <= 10 ? "red" : p >= -30 && p <= 0 ? "lightGray"
				: p >= -50 && p <= -30 ? "mediumGray" : p >= -100 && p <= -50 ? "darkGray" : p <= -100 ? "black" : "lightGray";
	}

	static JSONObject battery(int k, double value, double goal) throws JSONException {
		int p = percent(k, value, goal);
		return obj("type", TYPES[k], "name", NAMES[k], "value", Math.round(value), "percentage", Math.min(p, 100), "unit", UNITS[k],
				"color", new JSONArray().put(color(k, p)), "reference", (int) goal, "isRemainder", REMAINDER[k]);
	}

	JSONArray batteries(JSONObject user, double[] values) throws JSONException {
		JSONArray batteries = new JSONArray();
		for (int k = 0; k < 6; k++) {
			batteries.put(battery(k, values[k], goal(user, k)));
		}
		return batteries;
	}

	// ---- people

	/** An end user as the friend, patient and user-list parsers read it. */
	JSONObject person(JSONObject user) throws JSONException {
		return obj("id", user.getInt("id"), "first_name", user.getString("first_name"), "last_name", user.getString("last_name"),
				"phone", user.optString("telephone"), "email", user.getString("email"), "thumbnail", abs(user.optString("avatar")));
	}

	JSONObject userByEmail(String email) {
		for (JSONObject user : users.values()) {
			if (user.optString("email").equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	static String fullName(JSONObject user) {
		return user == null ? "" : user.optString("first_name") + " " + user.optString("last_name");
	}

	/** Names of the selected conditions of a category, or all of them with a selected flag. */
	JSONArray conditions(JSONObject user, String category, String field, boolean catalogue) throws JSONException {
		JSONArray list = new JSONArray();
		List<Integer> selected = ints(user.optJSONArray(field));
		for (JSONObject condition : conditions.values()) {
			boolean on = selected.contains(condition.getInt("id"));
			if (condition.getString("category").equals(category) && (catalogue || on)) {
				list.put(catalogue ? obj("id", condition.getInt("id"), "name", condition.getString("name"), "selected", on) : obj("name", condition.getString("name")));
			}
		}
		return list;
	}

	/** {id, name} of the catalogue foods a user chose as preferences or exclusions. */
	JSONArray chosen(JSONObject user, String field) throws JSONException {
		JSONArray list = new JSONArray();
		for (int id : ints(user.optJSONArray(field))) {
			if (foods.containsKey(id)) {
				list.put(obj("id", id, "name", foods.get(id).getString("name")));
			}
		}
		return list;
	}

	// ---- venues

	int rating(JSONObject venueFood) {
		double sum = 0;
		int count = 0;
		for (JSONObject review : reviews.values()) {
			if (review.optInt("venue_food_id") == venueFood.optInt("id")) {
				sum += review.optInt("stars");
				count++;
			}
		}
		return count == 0 ? 0 : (int) Math.round(sum / count);
	}

	int venueRating(JSONObject venue) {
		double sum = 0;
		int count = 0;
		for (JSONObject venueFood : venueFoods.values()) {
			int rating = rating(venueFood);
			if (venueFood.optInt("venue_id") == venue.optInt("id") && rating > 0) {
				sum += rating;
				count++;
			}
		}
		return count == 0 ? 0 : (int) Math.round(sum / count);
	}

	/** The venue's place when all venues are ordered by rating, best first. */
	int ranking(JSONObject venue) {
		int ranking = 1;
		for (JSONObject other : venues.values()) {
			int diff = venueRating(other) - venueRating(venue);
			if (diff > 0 || diff == 0 && other.optInt("id") < venue.optInt("id")) {
				ranking++;
			}
		}
		return ranking;
	}

	JSONObject venueGeo(JSONObject venue, double[] center) throws JSONException {
		return obj("id", venue.getInt("id"), "name", venue.getString("name"), "latitude", venue.getDouble("latitude"),
				"longitude", venue.getDouble("longitude"), "distance", round(miles(center, venue), 2), "unit", "mi");
	}

	/** A venue food as the venue-food parsers read it: with its venue when a centre is given, with counts when a window is. */
	JSONObject venueFoodItem(JSONObject venueFood, double[] center, String window) throws JSONException {
		JSONObject food = foods.get(venueFood.getInt("food_id"));
		JSONObject item = obj("id", food.getInt("id"), "venue_food_id", venueFood.getInt("id"), "name", food.getString("name"),
				"imageUrl", abs(food.optString("image")), "external", true, "price", venueFood.getString("price"), "rating", rating(venueFood));
		if (center != null) {
			item.put("venue", venueGeo(venues.get(venueFood.getInt("venue_id")), center));
		}
		if (window != null) {
			int days = window.equals("week") ? 7 : window.equals("month") ? 30 : window.equals("year") ? 365 : window.equals("today") ? 0 : -1;
			String since = days < 0 ? "" : LocalDate.now().minusDays(days).atStartOfDay().format(TIME);
			int[] counts = new int[2];
			for (JSONObject event : list(venueFood.optJSONArray("events"))) {
				if (event.optString("at").compareTo(since) >= 0) {
					counts[event.optString("kind").equals("eat") ? 0 : 1]++;
				}
			}
			item.put("eat_count", counts[0]).put("view_count", counts[1]);
		}
		return item;
	}

	void event(int venueId, int foodId, String kind) throws JSONException {
		for (JSONObject venueFood : venueFoods.values()) {
			if (venueFood.optInt("venue_id") == venueId && venueFood.optInt("food_id") == foodId) {
				venueFood.getJSONArray("events").put(obj("kind", kind, "at", now()));
			}
		}
	}
}
