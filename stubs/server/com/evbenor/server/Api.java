// API server replacement (stubs/server): a stand-in for the app's own HTTP server, which can't be had.
package com.evbenor.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 62 module/action endpoints of the app's API: checks the client, the api version and the
 * token digest, finds the caller's session, and answers from the store.
 */
class Api extends Store {

	/**
	 * Must equal the x-ba-client-identifier header. It also opens the text that every token digest
	 * is taken over.
	 */
	static final String CLIENT_ID = "EVBENOR-ANDROID-APP";
	private static final List<String> MEALS = Arrays.asList("breakfast", "lunch", "dinner", "snacking", "grazing");
	/**
	 * Matches a quantity field such as data[ingredients][12][quantity]; group 1 is the
	 * ingredient's food id.
	 */
	private static final Pattern INGREDIENT = Pattern.compile("data\\[ingredients\\]\\[(\\d+)\\]\\[quantity\\]");

	private final String version;
	private final Random random = new Random();

	Api(String base, String version) {
		super(base);
		this.version = version;
	}

	/**
	 * Checks run in this order: client (300), api version (412), token (300). So an unknown action
	 * gets its 404 only after a valid token. The answer is a JSONObject or a JSONArray.
	 */
	Object call(String module, String action, Req r) throws JSONException {
		if (!CLIENT_ID.equals(r.header("x-ba-client-identifier"))) {
			throw new Fail(300, "Unknown client");
		}
		if (!version.equals(r.header("x-ba-api-version"))) {
			throw new Fail(412, "Please update the app");
		}
		JSONObject me = caller(module, action, r);
		switch (module + "/" + action) {
		case "user/signIn": return signIn(r);
		case "user/signOut":
			// A session caller ends just its own session. A caller on the anonymous secret ends
			// every session of its device id.
			sessions.removeIf(s -> r.session == null ? s[2].equals(r.header("x-ba-baid")) : s == r.session);
			return new JSONObject();
		case "user/signUp": return signUp(r);
		case "user/forgotPassword": {
			JSONObject user = userByEmail(r.need("email_address"));
			if (user == null) {
				throw new Fail(404, "No account for that email");
			}
			// The new password is "temp" plus six digits (100000 to 999999). It replaces the old
			// one at once and is sent through the outbox.
			user.put("password", "temp" + (100000 + random.nextInt(900000)));
			outbox.add("To " + user.getString("email") + ": your new password is " + user.getString("password"));
			return new JSONObject();
		}
		case "user/termsOfUse": return obj("terms_of_use", terms);
		case "user/changePassword":
			// A missing currentPassword gives null, which equals no stored password, so it is
			// answered 400.
			if (!need(me, 0).getString("password").equals(r.s("currentPassword"))) {
				throw new Fail(400, "Wrong current password");
			}
			me.put("password", r.need("newPassword"));
			return new JSONObject();
		case "user/getEndUserProfile": return profile(need(me, 1));
		case "user/updateEndUserProfile": return updateProfile(need(me, 1), r);
		case "user/getEndUserWeightAndHeight": return sizes(need(me, 1), new JSONObject());
		case "user/updateEndUserWeightAndHeight":
			for (String k : new String[] {"weight", "height", "height_dec"}) {
				// need runs for every key, so a caller who is not type 1 gets 403 even when no
				// size is sent. A size that is left out keeps its stored value.
				if (need(me, 1) != null && r.i(k) != null) {
					me.put(k, r.i(k));
				}
			}
			return new JSONObject();
		case "user/getLocation": return obj("location", need(me, 0).optString("location", "byZipCode"), "zipCode", me.optString("zip"));
		case "user/changeLocation": return changeLocation(need(me, 0), r);
		case "user/listFoodPreferences": {
			need(me, 1);
			JSONArray list = new JSONArray();
			for (JSONObject food : foods.values()) {
				if (!recipe(food) && matches(food.getString("name"), r.s("term"))) {
					list.put(obj("id", food.getInt("id"), "name", food.getString("name")));
				}
			}
			return obj("ingredients", list);
		}
		case "user/checkAlimentaryRestriction": {
			// An unknown food has no parts and so triggers nothing. Arguments run left to right,
			// so need(me, 1) has checked me before the intolerances call uses it.
			JSONObject food = foods.get(r.i("food_item_id", 0));
			Set<Integer> parts = food == null ? Collections.<Integer>emptySet() : parts(food);
			return obj("allergies", triggered(need(me, 1), "allergies", parts), "intolerances", triggered(me, "intolerances", parts));
		}
		case "user/getCurrentGoals": return obj("currentGoals", batteries(me, today(me)));
		case "user/history": return history(subject(me, r));
		case "user/goalsForMonth": return month(subject(me, r), r);
		case "user/getScoreCalendar": return scores(subject(me, r), r.need("date"));
		case "user/list": {
			need(me, 1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject user : users.values()) {
				// Lists type 1 accounts other than the caller. Unless data[friendship] is set,
				// anyone who shares a friendship row with the caller (pending or accepted, either
				// direction) is left out.
				if (user.getInt("type") == 1 && user != me && (r.flag("friendship") || between(me, user) == null)
						&& matches(fullName(user) + " " + user.getString("email"), r.s("term"))) {
					found.add(user);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject user : page(found, r)) {
				list.put(person(user));
			}
			return list;
		}
		case "foodItem/feed": return feed(me, true, r);
		case "foodItem/myFeed": return feed(me, false, r);
		case "foodItem/listFood": return searchFood(me, r, r.s("term"));
		case "foodItem/search": return searchFood(me, r, r.s("query"));
		case "foodItem/myFoodItems": {
			need(me, 1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject food : foods.values()) {
				if (recipe(food) && owns(me, food)) {
					found.add(food);
				}
			}
			// foodname sorts A-Z, ignoring case. Any other order gives newest created first, and
			// reversed also puts the higher id first on a tie.
			found.sort("foodname".equals(r.s("order")) ? Comparator.comparing((JSONObject f) -> f.optString("name").toLowerCase())
					: Comparator.comparing((JSONObject f) -> f.optString("created")).thenComparingInt(f -> f.optInt("id")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject food : found) {
				list.put(foodItem(food, me, null));
			}
			return list;
		}
		case "foodItem/foodItemDetails": return obj("foodDetails", details(food(r.i("id", 0)), me));
		case "foodItem/eatPreview": return eatPreview(me, r);
		case "foodItem/track": return track(need(me, 1), r);
		case "foodItem/rate": {
			JSONObject food = food(r.i("food_item_id", 0));
			String rating = r.need("rating");
			// Only "1", "2" or "3" is kept.
			if (!rating.matches("[123]")) {
				throw new Fail(400, "Unknown rating");
			}
			int id = need(me, 1).getInt("id");
			// One rating per user and food: the old one is removed before the new one is added.
			// The food is looked up first, so an unknown id gives 404 even to a caller who is not
			// signed in.
			ratings.removeIf(x -> x.optInt("user_id") == id && x.optInt("food_id") == food.optInt("id"));
			ratings.add(obj("user_id", id, "food_id", food.getInt("id"), "rating", rating));
			int[] counts = ratingCounts(food.getInt("id"));
			return obj("ratings_tomato", "" + counts[0], "ratings_lemon", "" + counts[1], "ratings_apple", "" + counts[2]);
		}
		case "foodItem/listIngredients": {
			JSONArray list = new JSONArray();
			// With no caller and no recipes, only catalogue foods are listed. unit is the size of
			// the first serving.
			for (JSONObject food : page(sortedFoods(null, r.s("term"), false), r)) {
				JSONArray servings = servings(food);
				list.put(obj("id", food.getInt("id"), "name", food.getString("name"), "unit", servings.getJSONObject(0).getString("serving_size"), "servingSizes", servings));
			}
			return obj("ingredients", list);
		}
		case "foodItem/saveFoodItem": return saveRecipe(need(me, 1), null, r);
		case "foodItem/update": {
			need(me, 1);
			JSONObject food = food(r.i("id", 0));
			if (!recipe(food) || !owns(me, food)) {
				throw new Fail(403, "Not your recipe");
			}
			return saveRecipe(me, food, r);
		}
		case "foodItem/copyRecipe": {
			JSONObject source = food(r.i("food_item_id", 0));
			if (!recipe(source)) {
				throw new Fail(400, "Only recipes can be copied");
			}
			String name = r.s("title", source.getString("name"));
			checkName(need(me, 1), null, name);
			// The copy is parsed from the source's text, so its ingredients array is not shared.
			// It is private, owned by the caller and given a new date.
			JSONObject copy = new JSONObject(source.toString());
			copy.put("id", nextId(foods)).put("name", name).put("owner_id", me.getInt("id")).put("public", false).put("created", now());
			foods.put(copy.getInt("id"), copy);
			return obj("foodDetails", details(copy, me));
		}
		case "foodItem/deleteRecipe": {
			need(me, 1);
			JSONObject food = food(r.i("food_item_id", 0));
			if (!recipe(food) || !owns(me, food)) {
				throw new Fail(403, "Not your recipe");
			}
			foods.remove(food.getInt("id"));
			return obj("message", "Recipe deleted");
		}
		// Both dates go through LocalDate.parse, so they must be yyyy-MM-dd.
		case "track/list": return trackList(subject(me, r), LocalDate.parse(r.need("first_date")), LocalDate.parse(r.need("last_date")));
		case "track/get": {
			JSONObject track = ownTrack(subject(me, r), r.i("id", 0));
			JSONArray batteries = new JSONArray();
			// A track keeps six battery values in its n array, read here as indices 0 to 5.
			for (int k = 0; k < 6; k++) {
				batteries.put(trackBattery(track, k));
			}
			return obj("track", obj("id", track.getInt("id"), "created_at", track.getString("created_at"), "name", track.getString("name"),
					"meal_type", track.getString("meal_type"), "imageUrl", abs(track.getString("image")), "comment", track.getString("comment"), "batteries", batteries));
		}
		case "track/delete":
			// ownTrack answers 404 for another user's track, so only the subject's own tracks can
			// be deleted.
			tracks.remove(ownTrack(subject(me, r), r.i("id", 0)).getInt("id"));
			return new JSONObject();
		case "friend/list": return friends(need(me, 1), false);
		case "friend/pending": return friends(need(me, 1), true);
		case "friend/request": return requestFriend(need(me, 1), users.get(r.i("user_id", 0)));
		case "friend/accept":
		case "friend/reject": {
			JSONObject friendship = friendships.get(r.i("friend_id", 0));
			// Only the addressee of a request that is still pending may answer it. Reject deletes
			// the row, so the same pair can send a new request later.
			if (friendship == null || !friendship.getString("status").equals("pending") || friendship.getInt("addressee_id") != need(me, 1).getInt("id")) {
				throw new Fail(404, "Unknown friend request");
			}
			if (action.equals("accept")) {
				friendship.put("status", "accepted");
			} else {
				friendships.remove(friendship.getInt("id"));
			}
			return new JSONObject();
		}
		case "friend/remove": {
			JSONObject friendship = friendships.get(r.i("friend_id", 0));
			int id = need(me, 1).getInt("id");
			// Either side may remove, whatever the status. Because && binds before ||, this reads:
			// null, or belonging to neither side.
			if (friendship == null || friendship.getInt("requester_id") != id && friendship.getInt("addressee_id") != id) {
				throw new Fail(404, "Unknown friend");
			}
			friendships.remove(friendship.getInt("id"));
			return new JSONObject();
		}
		case "message/list": return messages(need(me, 1));
		case "venue/search": {
			double[] center = center(r, need(me, 1));
			List<JSONObject> found = venueFoods(r, me, center);
			// The default order is foodpref, using the preferences of the caller and of every
			// data[friends] user.
			sort(found, r.s("order", "foodpref"), center, union(people(me, r), "food_preferences"));
			JSONArray list = new JSONArray();
			for (JSONObject venueFood : page(found, r)) {
				list.put(venueFoodItem(venueFood, center, null));
			}
			return obj("results", list);
		}
		case "venue/searchVenues": {
			double[] center = center(r, need(me, 1));
			// A set, so a venue with several matching foods appears once. geo sorts by distance,
			// so the set's order does not matter.
			Set<JSONObject> found = new HashSet<JSONObject>();
			for (JSONObject venueFood : venueFoods(r, me, center)) {
				found.add(venues.get(venueFood.getInt("venue_id")));
			}
			return obj("venues", geo(found, center));
		}
		case "venue/foodNearMe": {
			double[] center = center(r, need(me, 1));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject venue : venues.values()) {
				if (near(r, venue, center)) {
					found.add(venue);
				}
			}
			return obj("venues", geo(found, center));
		}
		case "venue/optionsForMe": {
			double[] center = center(r, need(me, 1));
			JSONObject venue = venue(r.i("id", 0));
			List<JSONObject> people = people(me, r);
			// Blocked are everyone's food exclusions plus the triggers of everyone's allergies.
			// Intolerances do not block here, and allergy ids with no stored condition add
			// nothing.
			Set<Integer> blocked = union(people, "food_exclusions");
			for (JSONObject person : people) {
				for (int id : ints(person.optJSONArray("allergies"))) {
					blocked.addAll(conditions.containsKey(id) ? ints(conditions.get(id).optJSONArray("triggers")) : Collections.<Integer>emptyList());
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject venueFood : venueFoods.values()) {
				JSONObject food = foods.get(venueFood.getInt("food_id"));
				// Only the given venue counts here; no distance or venue type filter applies.
				if (venueFood.getInt("venue_id") == venue.getInt("id") && matches(food.getString("name"), r.s("term")) && Collections.disjoint(parts(food), blocked)) {
					list.put(venueFoodItem(venueFood, center, null));
				}
			}
			return list;
		}
		case "venue/details": {
			need(me, 1);
			JSONObject venue = venue(r.i("id", 0));
			return obj("venue", obj("ranking", ranking(venue), "address", venue.getString("address"), "image_url", venue.getString("image"),
					"type", venue.getString("type"), "rating", venueRating(venue)));
		}
		case "review/list": {
			need(me, 1);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject review : reviews.values()) {
				if (review.getInt("venue_food_id") == r.i("venue_food_id", 0)) {
					found.add(review);
				}
			}
			found.sort(Comparator.comparing((JSONObject x) -> x.optString("created")).thenComparingInt(x -> x.optInt("id")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject review : page(found, r)) {
				JSONObject user = users.get(review.getInt("user_id"));
				// The reviewer is shown as first name, last initial and a dot. The text is cut to
				// 60 characters.
				list.put(obj("id", review.getInt("id"), "reviewer_name", user.getString("first_name") + " " + user.getString("last_name").charAt(0) + ".",
						"description_short", shorten(review.getString("text"), 60), "rating", review.getInt("stars"), "image", abs(review.getString("image"))));
			}
			return list;
		}
		case "review/get": {
			need(me, 1);
			JSONObject review = reviews.get(r.i("id", 0));
			if (review == null) {
				throw new Fail(404, "Unknown review");
			}
			return obj("description", review.getString("text"));
		}
		case "review/new": return review(need(me, 1), r);
		case "fic/getProfile": {
			// Type 3 accounts carry the venue_id of their own venue.
			JSONObject venue = venue(need(me, 3).getInt("venue_id"));
			return obj("personal_info", obj("email_address", me.getString("email"), "first_name", me.getString("first_name"), "last_name", me.getString("last_name"),
					"telephone", me.optString("telephone"), "avatar", me.optString("avatar"), "venue", obj("id", venue.getInt("id"), "name", venue.getString("name"),
					"address", venue.getString("address"), "ranking", ranking(venue), "type", venue.getString("type"), "image_url", venue.getString("image"))));
		}
		case "fic/getFilteredMenu": {
			// Both filters default to all; otherwise they must match the stored value exactly.
			String foodType = r.s("food_type", "all"), mealType = r.s("meal_type", "all");
			int venueId = need(me, 3).getInt("venue_id");
			JSONArray list = new JSONArray();
			for (JSONObject venueFood : venueFoods.values()) {
				if (venueFood.getInt("venue_id") == venueId && (foodType.equals("all") || foodType.equals(venueFood.getString("food_type")))
						&& (mealType.equals("all") || mealType.equals(venueFood.getString("meal_type")))) {
					list.put(venueFoodItem(venueFood, null, r.s("date", "all")));
				}
			}
			return list;
		}
		case "fic/getFilteredCompetitors": {
			JSONObject own = venue(need(me, 3).getInt("venue_id"));
			double[] center = {own.getDouble("latitude"), own.getDouble("longitude")};
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject venueFood : venueFoods.values()) {
				JSONObject venue = venues.get(venueFood.getInt("venue_id"));
				// Competitors are the foods at every other venue, of any type, within
				// data[distance] miles (5 by default) of the caller's own venue.
				if (venue != own && miles(center, venue) <= r.d("distance", 5)) {
					found.add(venueFood);
				}
			}
			sort(found, r.s("order", "distance"), center, Collections.<Integer>emptySet());
			JSONArray list = new JSONArray();
			for (JSONObject venueFood : found) {
				list.put(venueFoodItem(venueFood, null, "all"));
			}
			return list;
		}
		case "hic/search": {
			need(me, 1);
			JSONArray list = new JSONArray();
			for (JSONObject hic : users.values()) {
				if (hic.getInt("type") == 2 && matches(fullName(hic) + " " + hic.getString("email"), r.s("term"))) {
					list.put(obj("id", hic.getInt("id"), "first_name", hic.getString("first_name"), "last_name", hic.getString("last_name"),
							"telephone", hic.optString("telephone"), "email", hic.getString("email"), "avatar", hic.optString("avatar")));
				}
			}
			return obj("hic", list);
		}
		case "hic/listPatients": {
			need(me, 2);
			JSONArray list = new JSONArray();
			for (JSONObject user : users.values()) {
				if (linked(me, user)) {
					list.put(person(user));
				}
			}
			return list;
		}
		case "hic/getPatientDetails": {
			JSONObject patient = patient(me, r.i("patient_id", 0));
			// Opening a patient's details accepts a pending link. linked already lets a pending
			// link through.
			patient.getJSONObject("hic").put("status", "accepted");
			JSONObject details = sizes(patient, obj("gender", patient.getString("gender"),
					"age", Period.between(LocalDate.parse(patient.getString("birth_date")), LocalDate.now()).getYears(), "bmi", 0));
			if (patient.has("weight") && patient.has("height")) {
				// Height is stored as feet in height and inches in height_dec. With weight 150,
				// height 5 and height_dec 10 give 70 inches, and 703 * 150 / 4900 = 21.52.
				double inches = patient.getInt("height") * 12 + patient.optInt("height_dec");
				details.put("bmi", round(703 * patient.getInt("weight") / (inches * inches), 1));
			}
			return details;
		}
		case "hic/getPatientProfile": {
			JSONObject patient = patient(me, r.i("patient_id", 0));
			return obj("currentGoals", batteries(patient, today(patient)), "allergies", conditions(patient, "allergy", "allergies", false),
					"intolerances", conditions(patient, "intolerance", "intolerances", false), "medical_conditions", conditions(patient, "medical", "medical_issues", false),
					"food_preferences", chosen(patient, "food_preferences"));
		}
		case "hic/sendTrackMessage": {
			JSONObject patient = patient(me, r.i("patient_id", 0));
			JSONObject track = ownTrack(patient, r.i("track_id", 0));
			String text = r.need("message");
			// The message also replaces the track's comment, which track/get and track/list show.
			track.put("comment", text);
			int id = nextId(messages);
			// Type "4" rows carry a track. food_diary_date defaults to the yyyy-MM-dd part of the
			// track's created_at.
			messages.put(id, obj("id", id, "to_user_id", patient.getInt("id"), "from_hic_id", me.getInt("id"), "type", "4", "date", now(),
					"food_diary_date", r.s("food_diary_date", track.getString("created_at").substring(0, 10)), "text", text, "track_id", track.getInt("id")));
			return new JSONObject();
		}
		case "hic/sendFreeMessage": {
			JSONObject patient = patient(me, r.i("patient_id", 0));
			// A free message goes only to the outbox and never appears in message/list.
			outbox.add("To " + patient.getString("email") + " from " + fullName(me) + ": " + r.need("message"));
			return new JSONObject();
		}
		case "subscription/getSubscriptions":
			need(me, 0);
			return obj("subscriptions", plans);
		case "subscription/addSubscription": {
			need(me, 0);
			JSONObject plan = null;
			for (JSONObject p : plans) {
				// The loop has no break, so when ids repeat, the last matching plan wins.
				plan = p.getInt("id") == r.i("subscription_id", 0) ? p : plan;
			}
			// This is read before the plan check, so a missing transaction_id fails first. A used
			// id is refused with 409, and the id is recorded only after every check has passed.
			String transaction = r.need("transaction_id");
			if (plan == null) {
				throw new Fail(404, "Unknown plan");
			} else if (transactions.contains(transaction)) {
				throw new Fail(409, "Payment already used");
			} else if (!me.has("paid_until")) {
				throw new Fail(402, "Payment could not be verified");
			}
			transactions.add(transaction);
			return obj("subscription_active_until", me.getString("paid_until"));
		}
		default:
			throw new Fail(404, "Unknown action " + module + "/" + action);
		}
	}

	// ---- callers and roles

	/** The session user whose token digest matches, null for the anonymous secret; 300 otherwise. */
	private JSONObject caller(String module, String action, Req r) {
		// The token is the hex digest of CLIENT_ID--baid--module--action--secret, where secret is
		// a session's token or the anonymous secret. A session matches only for the same baid.
		String baid = r.header("x-ba-baid"), token = r.header("x-ba-token");
		String start = CLIENT_ID + "--" + baid + "--" + module + "--" + action + "--";
		for (String[] session : sessions) {
			if (session[2].equals(baid) && digestOf(start + session[0], token)) {
				// Kept so that user/signOut can end exactly this session.
				r.session = session;
				return users.get(Integer.parseInt(session[1]));
			}
		}
		if (digestOf(start + config.optString("anonymousSecret"), token)) {
			return null;
		}
		throw new Fail(300, "Invalid token");
	}

	private static boolean digestOf(String text, String token) {
		try {
			// Any of the three digests is accepted, in hex of either case.
			for (String algorithm : new String[] {"MD5", "SHA-1", "SHA-256"}) {
				StringBuilder hex = new StringBuilder();
				for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
					hex.append(String.format("%02x", b));
				}
				if (hex.toString().equalsIgnoreCase(token)) {
					return true;
				}
			}
			return false;
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, SHA-1 and SHA-256, so this is not expected to
			// happen.
			throw new IllegalStateException(e);
		}
	}

	/** The caller, who must be signed in (300 otherwise) and of that type (403 otherwise; 0 = any type). */
	private static JSONObject need(JSONObject me, int type) {
		if (me == null) {
			throw new Fail(300, "Please sign in");
		}
		if (type != 0 && me.optInt("type") != type) {
			throw new Fail(403, "Not allowed for this account");
		}
		return me;
	}

	/** Whose diary a call is about: the end user himself, or the patient data[user_id] of an HIC. */
	private JSONObject subject(JSONObject me, Req r) {
		// A type 1 caller is its own subject. Any other type goes through patient, which needs
		// type 2 and answers 403 otherwise.
		return need(me, 0).optInt("type") == 1 ? me : patient(me, r.i("user_id", 0));
	}

	private JSONObject patient(JSONObject me, int id) {
		JSONObject patient = users.get(id);
		if (!linked(need(me, 2), patient)) {
			throw new Fail(403, "Not your patient");
		}
		return patient;
	}

	private static boolean linked(JSONObject hic, JSONObject user) {
		JSONObject link = user == null ? null : user.optJSONObject("hic");
		// A pending or accepted link counts; only a rejected one does not. An unknown user is
		// never linked.
		return link != null && link.optInt("id") == hic.optInt("id") && !link.optString("status").equals("rejected");
	}

	// ---- users

	private JSONObject signIn(Req r) throws JSONException {
		// The email arrives in the username field.
		JSONObject user = userByEmail(r.s("username", ""));
		if (user == null || !user.getString("password").equals(r.s("password"))) {
			throw new Fail(400, "Invalid email or password");
		}
		// The token is 32 hex characters. Each sign-in adds a session, and earlier sessions stay
		// valid.
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.add(new String[] {token, "" + user.getInt("id"), r.header("x-ba-baid")});
		boolean paid = user.has("paid_until");
		// Expiry is paid_until when set, else subscription_expires, else the configured
		// neverSubscribed value.
		r.reply.put("X-Ba-Subscription-Expires", paid ? user.getString("paid_until") : user.optString("subscription_expires", config.optString("neverSubscribed")));
		r.reply.put("X-Ba-Subscription-Active", paid ? "1" : "0");
		// Only type 1 accounts report their own location setting.
		return obj("type", "" + user.getInt("type"), "accessToken", token, "location", user.getInt("type") == 1 ? user.optString("location", "byZipCode") : "byZipCode");
	}

	private JSONObject signUp(Req r) throws JSONException {
		String email = r.need("email_address"), password = r.need("password");
		// Requires one @, no whitespace, and a dot with text on both sides somewhere after the @.
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail(400, "Invalid email");
		} else if (!password.equals(r.s("repeatPassword"))) {
			throw new Fail(400, "Passwords do not match");
		} else if (userByEmail(email) != null) {
			throw new Fail(409, "Email already registered");
		}
		int id = nextId(users);
		// New accounts are always type 1. The remaining fields must be sent, or need fails before
		// anything is stored.
		users.put(id, obj("id", id, "type", 1, "email", email, "password", password, "first_name", r.need("first_name"), "last_name", r.need("last_name"),
				"telephone", "", "avatar", "", "location", "byZipCode", "zip", r.need("zipcode"), "gender", r.need("gender"), "birth_date", r.need("birth_date")));
		return new JSONObject();
	}

	private JSONObject profile(JSONObject me) throws JSONException {
		JSONObject profile = obj("personal_info", sizes(me, obj("first_name", me.getString("first_name"), "last_name", me.getString("last_name"),
				"zip_code", me.optString("zip"), "telephone", me.optString("telephone"), "birth_date", me.optString("birth_date"), "gender", me.optString("gender"),
				"avatar", me.optString("avatar"))),
				"allergies", conditions(me, "allergy", "allergies", true), "intolerances", conditions(me, "intolerance", "intolerances", true),
				"medical_conditions", conditions(me, "medical", "medical_issues", true),
				"food_preferences", chosen(me, "food_preferences"), "food_exclusions", chosen(me, "food_exclusions"));
		JSONObject link = me.optJSONObject("hic");
		JSONObject hic = link == null ? null : users.get(link.optInt("id"));
		if (hic != null) {
			profile.put("hic", obj("id", hic.getInt("id"), "first_name", hic.getString("first_name"), "last_name", hic.getString("last_name"),
					"avatar", hic.optString("avatar"), "email", hic.getString("email"), "telephone", hic.optString("telephone"), "status", link.getString("status")));
		}
		return profile;
	}

	private static JSONObject sizes(JSONObject user, JSONObject into) throws JSONException {
		for (String k : new String[] {"weight", "height", "height_dec"}) {
			if (user.has(k)) {
				into.put(k, user.getInt(k));
			}
		}
		return into;
	}

	private JSONObject updateProfile(JSONObject me, Req r) throws JSONException {
		Integer hicId = r.i("hic_id");
		JSONObject link = me.optJSONObject("hic");
		// A request without hic_id removes the link. A different HIC starts a new pending link,
		// while the same HIC keeps its status.
		if (hicId == null) {
			me.remove("hic");
		} else if (link == null || link.getInt("id") != hicId) {
			if (!users.containsKey(hicId) || users.get(hicId).getInt("type") != 2) {
				throw new Fail(404, "Unknown nutritionist");
			}
			me.put("hic", obj("id", hicId, "status", "pending"));
		}
		for (String k : new String[] {"first_name", "last_name", "birth_date", "gender", "zipcode", "telephone"}) {
			// The literal text "(null)null" is skipped like an absent field. zipcode is stored as
			// zip.
			if (r.s(k) != null && !r.s(k).equals("(null)null")) {
				me.put(k.equals("zipcode") ? "zip" : k, r.s(k));
			}
		}
		for (String k : new String[] {"weight", "height", "height_dec"}) {
			if (r.i(k) != null) {
				me.put(k, r.i(k));
			}
		}
		for (String k : new String[] {"allergies", "intolerances", "medical_issues", "food_preferences", "food_exclusions"}) {
			// Each list is replaced by whatever the request holds for it, whether sent or not.
			me.put(k, new JSONArray(r.ints(k)));
		}
		byte[] avatar = r.file("avatar");
		if (avatar != null) {
			me.put("avatar", save("avatars", me.getInt("id"), avatar));
		}
		return new JSONObject();
	}

	private JSONObject changeLocation(JSONObject me, Req r) throws JSONException {
		if (r.need("location").equalsIgnoreCase("byGPS")) {
			me.put("location", "byGPS");
			return obj("zip_code_updated", "");
		}
		// Five digits are taken as a zip code as given, without a lookup in zips. Any other text
		// takes the first zip with an address that contains it or lies within it, ignoring case.
		String text = r.need("zipCodeOrAddress"), zip = text.matches("\\d{5}") ? text : null;
		for (JSONObject row : zips) {
			for (int i = 0; i < row.getJSONArray("addresses").length(); i++) {
				String address = row.getJSONArray("addresses").getString(i).toLowerCase();
				if (zip == null && (address.contains(text.toLowerCase()) || text.toLowerCase().contains(address))) {
					zip = row.getString("zip");
				}
			}
		}
		if (zip == null) {
			throw new Fail(400, "Unknown zip code or address");
		}
		me.put("location", "byZipCode").put("zip", zip);
		return obj("zip_code_updated", zip);
	}

	private JSONArray triggered(JSONObject me, String field, Set<Integer> parts) throws JSONException {
		JSONArray list = new JSONArray();
		for (int id : ints(me.optJSONArray(field))) {
			// Ids with no stored condition are skipped.
			JSONObject condition = conditions.get(id);
			if (condition != null && !Collections.disjoint(ints(condition.optJSONArray("triggers")), parts)) {
				list.put(obj("name", condition.getString("name")));
			}
		}
		return list;
	}

	// ---- history

	private JSONObject history(JSONObject user) throws JSONException {
		double[] sum = new double[6];
		int count = 0;
		for (Map.Entry<String, double[]> day : days(user).entrySet()) {
			// Covers today and the 29 days before it. Day keys are ISO dates, so text order is
			// date order. The average divides by the number of days with data, not by 30.
			if (day.getKey().compareTo(LocalDate.now().minusDays(29).toString()) >= 0) {
				add(sum, day.getValue(), 1);
				count++;
			}
		}
		for (int k = 0; k < 6 && count > 0; k++) {
			sum[k] /= count;
		}
		return obj("average_batteries", batteries(user, sum));
	}

	private JSONObject month(JSONObject user, Req r) throws JSONException {
		String month = r.need("date").substring(0, 7);
		// An unknown goal_type gives -1, which is clamped to 0, the first type.
		int k = Math.max(0, Arrays.asList(TYPES).indexOf(r.s("goal_type", "calories")));
		boolean previous = false;
		JSONArray days = new JSONArray();
		for (Map.Entry<String, double[]> day : days(user).entrySet()) {
			// Any earlier day sets the flag. A yyyy-MM-dd key compares below the yyyy-MM month
			// only when its month is earlier.
			previous |= day.getKey().compareTo(month) < 0;
			if (day.getKey().startsWith(month)) {
				// The day is sent without a leading zero: 05 becomes 5.
				days.put(obj("day", "" + Integer.parseInt(day.getKey().substring(8)), "name", NAMES[k], "battery", battery(k, day.getValue()[k], goal(user, k))));
			}
		}
		return obj("hasPreviousInformation", previous, "days", days);
	}

	/** red: a remainder battery over its goal; yellow: fiber or protein under 70 %; green otherwise (not marked). */
	private JSONObject scores(JSONObject user, String month) throws JSONException {
		JSONArray days = new JSONArray();
		for (Map.Entry<String, double[]> day : days(user).entrySet()) {
			if (day.getKey().startsWith(month.substring(0, 7))) {
				double[] t = day.getValue();
				String score = "green";
				for (int k = 0; k < 6; k++) {
					// Yellow comes from a non-remainder battery under 70 % of its goal, for
					// example 17 against a goal of 25 (limit 17.5). A red from the next loop
					// overrides it.
					score = !REMAINDER[k] && t[k] < 0.7 * goal(user, k) && score.equals("green") ? "yellow" : score;
				}
				for (int k = 0; k < 6; k++) {
					score = REMAINDER[k] && t[k] > goal(user, k) ? "red" : score;
				}
				days.put(obj("date", day.getKey(), "score", score));
			}
		}
		return obj("days", days);
	}

	// ---- foods

	private JSONObject food(int id) {
		JSONObject food = foods.get(id);
		if (food == null) {
			throw new Fail(404, "Unknown food");
		}
		return food;
	}

	private static boolean matches(String text, String term) {
		return term == null || text.toLowerCase().contains(term.toLowerCase());
	}

	private static <T> List<T> page(List<T> list, Req r) {
		// pageOffset is a 1-based page number: pageSize 10 with pageOffset 3 gives items 20 to 29.
		// A missing or 0 pageSize gives the whole list, and a page past the end is empty.
		int size = r.i("pageSize", 0), from = (Math.max(1, r.i("pageOffset", 1)) - 1) * size;
		return size <= 0 ? list : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static String shorten(String text, int length) {
		// Longer text is cut to length and given "...", so the result can be length + 3
		// characters.
		return text.length() > length ? text.substring(0, length) + "..." : text;
	}

	/** Foods whose name holds the term, A-Z: catalogue foods, plus (with recipes) public ones and the caller's. */
	private List<JSONObject> sortedFoods(JSONObject me, String term, boolean recipes) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject food : foods.values()) {
			// && binds before ||. A catalogue food always qualifies; a recipe qualifies only when
			// recipes are asked for and it is public or the caller's.
			if ((!recipe(food) || recipes && (food.optBoolean("public") || owns(me, food))) && matches(food.optString("name"), term)) {
				found.add(food);
			}
		}
		found.sort(Comparator.comparing((JSONObject f) -> f.optString("name").toLowerCase()));
		return found;
	}

	private JSONArray searchFood(JSONObject me, Req r, String term) throws JSONException {
		JSONArray list = new JSONArray();
		String upc = r.s("upc");
		for (JSONObject food : upc == null ? page(sortedFoods(me, term, true), r) : new ArrayList<JSONObject>(foods.values())) {
			// With a upc, term and paging are ignored, and only the first food with that upc is
			// returned.
			if (upc == null || upc.equals(food.optString("upc")) && list.length() == 0) {
				list.put(foodItem(food, me, null));
			}
		}
		return list;
	}

	/** Distinct foods by their latest track, of everyone or of the caller, 20 a page. */
	private JSONObject feed(JSONObject me, boolean everyone, Req r) throws JSONException {
		// myFeed without a caller is empty.
		List<JSONObject> eaten = everyone ? new ArrayList<JSONObject>(tracks.values()) : me == null ? new ArrayList<JSONObject>() : tracksOf(me.getInt("id"));
		eaten.sort(Comparator.comparing((JSONObject t) -> t.optString("created_at")).thenComparingInt(t -> t.optInt("id")).reversed());
		Map<Integer, JSONObject> seen = new LinkedHashMap<Integer, JSONObject>();
		for (JSONObject track : eaten) {
			JSONObject food = foods.get(track.getInt("food_id"));
			// Tracks are sorted newest first (higher id on a tie), so each food is listed once,
			// with the image of its latest track, or null when that track has none.
			if (food != null && !seen.containsKey(food.getInt("id")) && (!recipe(food) || food.optBoolean("public") || owns(me, food))) {
				seen.put(food.getInt("id"), foodItem(food, me, track.getString("image").isEmpty() ? null : track.getString("image")));
			}
		}
		List<JSONObject> items = new ArrayList<JSONObject>(seen.values());
		// page may be sent as a decimal such as 2.0, and anything under 1 means page 1. Page 2
		// holds items 20 to 39.
		int page = Math.max(1, (int) Double.parseDouble(r.fields.getOrDefault("page", List.of("1")).get(0)));
		return obj("results", items.subList(Math.min(items.size(), page * 20 - 20), Math.min(items.size(), page * 20)));
	}

	private JSONObject details(JSONObject food, JSONObject me) throws JSONException {
		JSONArray ingredients = new JSONArray();
		for (JSONObject ingredient : list(food.optJSONArray("ingredients"))) {
			JSONObject part = foods.get(ingredient.getInt("ingredient_id"));
			ingredients.put(obj("id", part.getInt("id"), "name", part.getString("name"), "quantity", ingredient.getDouble("quantity"),
					"unit", serving(part, ingredient.getString("serving_id")).getString("serving_size")));
		}
		JSONObject details = obj("id", food.getInt("id"), "imageUrl", abs(food.optString("image")), "name", food.getString("name"),
				"is_recipe", recipe(food) ? "1" : "0", "is_owner", owns(me, food), "ingredients", ingredients);
		if (recipe(food)) {
			// Only recipes carry portions.
			details.put("portions", food.getDouble("portions"));
		}
		return details;
	}

	private static double fraction(String text) {
		try {
			String[] parts = text.split("/");
			// 1/2 gives 0.5 and 3 gives 3. Unreadable text, zero or a negative value gives 1.
			double value = parts.length == 2 ? Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]) : Double.parseDouble(text);
			return value > 0 ? value : 1;
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private JSONObject eatPreview(JSONObject me, Req r) throws JSONException {
		JSONObject food = food(r.i("food_item_id", 0));
		double portion = fraction(r.s("serving", "1"));
		double[] current = today(me), serving = values(servings(food).getJSONObject(0));
		JSONArray now = new JSONArray(), after = new JSONArray();
		for (int k = 0; k < 6; k++) {
			// The current values are rounded. delta is the serving value times the portion,
			// truncated: 200 calories at 1/2 gives 100.
			long value = Math.round(current[k]);
			now.put(battery(k, value, goal(me, k)).put("delta", 0));
			after.put(battery(k, value + serving[k] * portion, goal(me, k)).put("delta", (int) (serving[k] * portion)));
		}
		// A view is counted for the venue only when venue_id is sent.
		if (r.i("venue_id") != null) {
			event(r.i("venue_id"), food.getInt("id"), "view");
		}
		return obj("batteries", after, "currentBatteries", now, "defaultServingId", servings(food).getJSONObject(0).getString("serving_id"), "allServings", servings(food));
	}

	private JSONObject track(JSONObject me, Req r) throws JSONException {
		JSONObject food = food(r.i("food_item_id", 0));
		String meal = r.s("meal", "snacking");
		if (!MEALS.contains(meal)) {
			throw new Fail(400, "Unknown meal");
		}
		double quantity = r.d("serving", 1);
		// A quantity of 0 or less counts as 1, and venue_id defaults to 0.
		JSONObject track = track(nextId(tracks), me.getInt("id"), food, meal, quantity > 0 ? quantity : 1, r.s("serving_id", ""), r.i("venue_id", 0), now());
		byte[] image = r.file("image");
		if (image != null) {
			track.put("image", save("tracks", track.getInt("id"), image));
			// The first photo tracked for a food without an image becomes the food's image.
			if (food.optString("image").isEmpty()) {
				food.put("image", track.getString("image"));
			}
		}
		if (r.i("venue_id") != null) {
			event(r.i("venue_id"), food.getInt("id"), "eat");
		}
		return new JSONObject();
	}

	private void checkName(JSONObject me, JSONObject self, String name) {
		for (JSONObject other : foods.values()) {
			// Checks for the same name, ignoring case, among the caller's own recipes. self is
			// skipped so that an update may keep its name.
			if (other != self && recipe(other) && owns(me, other) && other.optString("name").equalsIgnoreCase(name)) {
				throw new Fail(409, "A recipe with the same title exists");
			}
		}
	}

	/** Creates (food null) or updates a recipe. An unchanged ingredient (serving_size_id "") keeps its quantity and serving. */
	private JSONObject saveRecipe(JSONObject me, JSONObject food, Req r) throws JSONException {
		// Every check runs before a new food is stored, so a failed create leaves nothing behind.
		String name = r.need("name");
		double portions = r.d("portions", 0);
		if (portions <= 0) {
			throw new Fail(400, "Portions must be more than 0");
		}
		checkName(me, food, name);
		Map<Integer, JSONObject> old = new HashMap<Integer, JSONObject>();
		for (JSONObject ingredient : list(food == null ? null : food.optJSONArray("ingredients"))) {
			old.put(ingredient.getInt("ingredient_id"), ingredient);
		}
		JSONArray ingredients = new JSONArray();
		// Ingredients are rebuilt from the sent fields. An old ingredient that is not sent again
		// is dropped, and a single unknown or recipe id fails the whole save.
		for (String key : r.fields.keySet()) {
			Matcher m = INGREDIENT.matcher(key);
			if (!m.matches()) {
				continue;
			}
			int id = Integer.parseInt(m.group(1));
			JSONObject part = foods.get(id);
			List<String> servingIds = r.fields.get("data[ingredients][" + id + "][serving_size_id]");
			String servingId = servingIds == null ? "" : servingIds.get(0).trim();
			if (part == null || recipe(part)) {
				throw new Fail(400, "Unknown ingredient");
			}
			ingredients.put(servingId.isEmpty() && old.containsKey(id) ? old.get(id)
					: obj("ingredient_id", id, "quantity", fraction(r.fields.get(key).get(0)), "serving_id", serving(part, servingId).getString("serving_id")));
		}
		if (ingredients.length() == 0) {
			throw new Fail(400, "Add at least one ingredient");
		}
		if (food == null) {
			food = obj("id", nextId(foods), "image", "", "owner_id", me.getInt("id"), "public", false, "created", now());
			foods.put(food.getInt("id"), food);
		}
		food.put("name", name).put("portions", portions).put("ingredients", ingredients);
		byte[] image = r.file("image");
		if (image != null) {
			food.put("image", save("foods", food.getInt("id"), image));
		}
		return obj("foodDetails", details(food, me));
	}

	// ---- tracks

	private JSONObject ownTrack(JSONObject user, int id) {
		JSONObject track = tracks.get(id);
		// Another user's track gets the same 404 as a missing one.
		if (track == null || track.optInt("user_id") != user.optInt("id")) {
			throw new Fail(404, "Unknown track");
		}
		return track;
	}

	private static JSONObject trackBattery(JSONObject track, int k) throws JSONException {
		return obj("type", TYPES[k], "name", NAMES[k], "value", Math.round(track.getJSONArray("n").getDouble(k)), "unit", UNITS[k]);
	}

	/** One entry per day of the range, oldest first; the list keeps only the calories battery of a track. */
	private JSONObject trackList(JSONObject user, LocalDate first, LocalDate last) throws JSONException {
		JSONArray days = new JSONArray();
		List<JSONObject> all = tracksOf(user.getInt("id"));
		// Both ends are included; a first date after the last gives no days.
		for (LocalDate date = first; !date.isAfter(last); date = date.plusDays(1)) {
			JSONArray list = new JSONArray();
			double calories = 0;
			for (JSONObject track : all) {
				if (track.getString("created_at").startsWith(date.toString())) {
					// Calories are battery 0 of the n array.
					calories += track.getJSONArray("n").getDouble(0);
					list.put(obj("id", track.getInt("id"), "created_at", track.getString("created_at"), "name", track.getString("name"),
							"meal_type", track.getString("meal_type"), "imageUrl", abs(track.getString("image")), "comment_short", shorten(track.getString("comment"), 40),
							"batteries", new JSONArray().put(trackBattery(track, 0))));
				}
			}
			days.put(obj("date", date.toString(), "total_calories", Math.round(calories), "tracks", list));
		}
		return obj("days", days);
	}

	// ---- friends and messages

	private JSONObject between(JSONObject a, JSONObject b) {
		for (JSONObject friendship : friendships.values()) {
			int from = friendship.optInt("requester_id"), to = friendship.optInt("addressee_id");
			// Matches either direction and any status.
			if (from == a.optInt("id") && to == b.optInt("id") || from == b.optInt("id") && to == a.optInt("id")) {
				return friendship;
			}
		}
		return null;
	}

	/** Accepted friendships of the caller, or the pending requests addressed to the caller. */
	private JSONObject friends(JSONObject me, boolean pending) throws JSONException {
		JSONArray list = new JSONArray();
		int id = me.getInt("id");
		for (JSONObject friendship : friendships.values()) {
			int from = friendship.getInt("requester_id"), to = friendship.getInt("addressee_id");
			boolean accepted = friendship.getString("status").equals("accepted");
			if (pending ? !accepted && to == id : accepted && (from == id || to == id)) {
				list.put(obj("id", friendship.getInt("id"), "user", person(users.get(from == id ? to : from))));
			}
		}
		return obj("friends", list);
	}

	private JSONObject requestFriend(JSONObject me, JSONObject other) throws JSONException {
		if (other == null || other.getInt("type") != 1) {
			throw new Fail(404, "Unknown user");
		} else if (other == me) {
			throw new Fail(400, "You cannot add yourself");
		}
		JSONObject friendship = between(me, other);
		// Asking someone who already asked you accepts their pending request instead of adding a
		// second row. Any other existing row gives 409.
		if (friendship != null && friendship.getString("status").equals("pending") && friendship.getInt("requester_id") == other.getInt("id")) {
			friendship.put("status", "accepted");
		} else if (friendship != null) {
			throw new Fail(409, "Already friends or requested");
		} else {
			int id = nextId(friendships);
			friendships.put(id, obj("id", id, "requester_id", me.getInt("id"), "addressee_id", other.getInt("id"), "status", "pending"));
		}
		return new JSONObject();
	}

	private JSONObject messages(JSONObject me) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject message : messages.values()) {
			if (message.getInt("to_user_id") == me.getInt("id")) {
				found.add(message);
			}
		}
		found.sort(Comparator.comparing((JSONObject m) -> m.optString("date")).thenComparingInt(m -> m.optInt("id")).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject message : found) {
			JSONObject item = obj("type", message.getString("type"), "hic", obj("name", fullName(users.get(message.getInt("from_hic_id")))),
					"date", LocalDateTime.parse(message.getString("date"), TIME).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")));
			if (message.getString("type").equals("4")) {
				item.put("food_diary_date", message.getString("food_diary_date")).put("message_shortened", shorten(message.getString("text"), 40))
						.put("track_id", message.getInt("track_id"));
			}
			list.put(item);
		}
		return obj("messages", list);
	}

	// ---- venues and reviews

	private JSONObject venue(int id) {
		JSONObject venue = venues.get(id);
		if (venue == null) {
			throw new Fail(404, "Unknown venue");
		}
		return venue;
	}

	/** The point a venue search is about: data[latitude]/data[longitude], else the caller's zip code, else the default centre. */
	private double[] center(Req r, JSONObject me) {
		JSONObject zip = zip(me == null ? null : me.optString("zip"));
		// Coordinates count only when both are sent.
		if (r.d("latitude") != null && r.d("longitude") != null) {
			return new double[] {r.d("latitude"), r.d("longitude")};
		} else if (zip != null) {
			return new double[] {zip.optDouble("latitude"), zip.optDouble("longitude")};
		}
		return new double[] {config.optJSONArray("defaultCenter").optDouble(0), config.optJSONArray("defaultCenter").optDouble(1)};
	}

	/** A venue of an enabled type (all when no type filter is sent) within data[distance] miles (5 by default). */
	private static boolean near(Req r, JSONObject venue, double[] center) {
		String filter = Map.of("restaurant", "search_restaurants", "store", "search_stores", "vending_machine", "search_vending_machines").get(venue.optString("type"));
		// Once any search_* field is sent, only venues whose type flag is set pass. The distance
		// limit is inclusive.
		boolean typed = r.s("search_restaurants") != null || r.s("search_stores") != null || r.s("search_vending_machines") != null;
		return (!typed || r.flag(filter)) && miles(center, venue) <= r.d("distance", 5);
	}

	/** The caller and the friends of data[friends]. */
	private List<JSONObject> people(JSONObject me, Req r) {
		// me must not be null, since List.of rejects null. Friend ids that are not in the store
		// are skipped.
		List<JSONObject> people = new ArrayList<JSONObject>(List.of(me));
		for (int id : r.ints("friends")) {
			if (users.containsKey(id)) {
				people.add(users.get(id));
			}
		}
		return people;
	}

	private static Set<Integer> union(List<JSONObject> people, String field) {
		Set<Integer> ids = new HashSet<Integer>();
		for (JSONObject person : people) {
			ids.addAll(ints(person.optJSONArray(field)));
		}
		return ids;
	}

	/** Venue foods named like data[term] at near venues, without anyone's food exclusions. */
	private List<JSONObject> venueFoods(Req r, JSONObject me, double[] center) {
		Set<Integer> excluded = union(people(me, r), "food_exclusions");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject venueFood : venueFoods.values()) {
			JSONObject food = foods.get(venueFood.optInt("food_id"));
			if (near(r, venues.get(venueFood.optInt("venue_id")), center) && matches(food.optString("name"), r.s("term")) && Collections.disjoint(parts(food), excluded)) {
				found.add(venueFood);
			}
		}
		return found;
	}

	/** Orders venue foods by price, foodname, rating (best first), distance, or foodpref (preferred foods first, then distance). */
	private void sort(List<JSONObject> venueFoods, String order, double[] center, Set<Integer> preferred) {
		// Nearest first; this is also the tie-break for foodpref.
		Comparator<JSONObject> distance = Comparator.comparingDouble(x -> miles(center, venues.get(x.optInt("venue_id"))));
		Map<String, Comparator<JSONObject>> orders = Map.of(
				"price", Comparator.comparingDouble(x -> Double.parseDouble(x.optString("price"))),
				"foodname", Comparator.comparing(x -> foods.get(x.optInt("food_id")).optString("name").toLowerCase()),
				"rating", Comparator.comparingInt(x -> -rating(x)),
				"distance", distance);
		// Any other order, foodpref included, puts foods that share a part with a preference first
		// (0 before 1), then the nearest.
		venueFoods.sort(orders.getOrDefault(order, Comparator.<JSONObject>comparingInt(x -> Collections.disjoint(parts(foods.get(x.optInt("food_id"))), preferred) ? 1 : 0)
				.thenComparing(distance)));
	}

	private List<JSONObject> geo(Collection<JSONObject> found, double[] center) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject venue : found) {
			list.add(venueGeo(venue, center));
		}
		// Nearest first, whatever order found arrives in.
		list.sort(Comparator.comparingDouble(v -> v.optDouble("distance")));
		return list;
	}

	private JSONObject review(JSONObject me, Req r) throws JSONException {
		// This endpoint reads the field food_venue_id, while reviews store venue_food_id.
		JSONObject venueFood = venueFoods.get(r.i("food_venue_id", 0));
		if (venueFood == null) {
			throw new Fail(404, "Unknown dish");
		} else if (r.i("rating", 0) <= 0) {
			throw new Fail(400, "Please rate the dish");
		}
		int id = nextId(reviews);
		byte[] image = r.file("image");
		// The rating is clamped to 1-5 after the check for more than 0, so 9 is stored as 5. The
		// image is saved under the new id before the review is stored.
		reviews.put(id, obj("id", id, "venue_food_id", venueFood.getInt("id"), "user_id", me.getInt("id"), "stars", Math.max(1, Math.min(5, r.i("rating"))),
				"text", r.s("text", ""), "image", image == null ? "" : save("reviews", id, image), "created", now()));
		return new JSONObject();
	}
}
