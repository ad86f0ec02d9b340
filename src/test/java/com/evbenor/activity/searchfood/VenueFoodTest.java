/*
 * Tests the venue food screens. Each test signs a paid user in and goes through More to the venue
 * food search or the food-near-me form, then checks the results list, its sort buttons, paging,
 * the map overlay, a dish's screen and its reviews. Lists are compared as joined text built by
 * rows, which maps each adapter item through a function and skips null and View items. Two tests
 * first reload the server from an edited copy of the seed file.
 */
package com.evbenor.activity.searchfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.commons.map.ListBalloonItemizedOverlay;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.domain.UserCondition;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Venue food jobs: Ann (paid) goes from More to the venue searches, the map, a dish and its reviews. */
public class VenueFoodTest extends AppTestCase {

	/**
	 * The point in GeoPoint's integer microdegrees; the map must center on it, and a tap there
	 * selects the venue.
	 */
	private static final GeoPoint GREEN_BISTRO = new GeoPoint(37774900, -122419400);

	/**
	 * A seed edit that may throw a checked exception, which a plain Consumer could not declare.
	 */
	private interface Change {
		void apply(JSONObject seed) throws Exception;
	}

	/** Reloads the server from the seed as the test changes it. */
	private static void seed(Change change) throws Exception {
		// The path is resolved against the working directory, and each call starts again from the
		// unedited file.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		change.apply(seed);
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
		// The edited seed goes to a temp file, and its path is passed to ApiServer.reset through
		// the evbenor.seed system property.
		System.setProperty("evbenor.seed", file.toString());
		try {
			ApiServer.reset();
		} finally {
			// Cleared in finally so that the property never outlives this reset, even when reset
			// throws.
			System.clearProperty("evbenor.seed");
		}
	}

	/** Signs Ann in and opens an item of the More screen. */
	private <T extends Activity> T more(int item) {
		ApiServer.markPaid("ann@example.com");
		login("ann@example.com", PASSWORD);
		next().onOptionsItemSelected(new RoboMenuItem(R.id.moreItem));
		click(next(), item);
		return next();
	}

	/** Searches food at venues of every type near Ann's zip code. */
	private VenueFoodResultsActivity results(String term) {
		Activity form = more(R.moreItems.searchForFood);
		type(form, R.id.foodItem, term);
		// filterAll chooses every venue type; without any type the search is refused, as a later
		// test shows.
		click(form, R.id.filterAll);
		click(form, R.id.search);
		return next();
	}

	@SuppressWarnings("unchecked")
	private static <T> String rows(Activity activity, Function<T, String> row) {
		// Finding the list by android.R.id.list makes this work for any list screen, and an
		// adapter not yet set gives an empty string.
		ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Null and View items are skipped so that only data objects reach the function, and
			// the unchecked cast takes each remaining item to be a T.
			if (adapter.getItem(i) != null && !(adapter.getItem(i) instanceof View)) {
				rows.add(row.apply((T) adapter.getItem(i)));
			}
		}
		// Example: two foods A and B give "A, B", and an empty list gives "".
		return String.join(", ", rows);
	}

	private static String names(Activity activity) {
		return rows(activity, VenueFood::getName);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tap(Activity list, int position) {
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(position);
	}

	private static ListBalloonItemizedOverlay<?> venues(Activity map) {
		MapView mapView = map.findViewById(R.id.mapview);
		// Waits until the map has an overlay, then takes the first one as the venue overlay.
		waitFor(() -> !mapView.getOverlays().isEmpty());
		return (ListBalloonItemizedOverlay<?>) mapView.getOverlays().get(0);
	}

	private static void sort(Activity results, int button, String expected) {
		click(results, button);
		try {
			// A timeout from waitFor says nothing about the order; catching it and comparing once
			// more gives a failure that shows both lists.
			waitFor(() -> names(results).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, names(results));
		}
	}

	@Test
	public void searchFoodAtVenues() {
		VenueFoodResultsActivity results = results("chicken");
		// Only the two chicken dishes match, both at the same venue, in this order.
		assertEquals("Grilled chicken plate at Green Bistro, Chicken salad at Green Bistro",
				rows(results, (VenueFood food) -> food.getName() + " at " + food.getVenue().getName()));
	}

	@Test
	public void searchFoodNeedsANameAndAVenueTypeAndTellsWhenNothingIsFound() {
		Activity form = more(R.moreItems.searchForFood);
		click(form, R.id.search);
		// With nothing typed, the food name is asked for first, before any venue type.
		assertEquals(form.getString(R.string.requiredFoodName), toast());
		ShadowToast.reset();
		type(form, R.id.foodItem, "chicken");
		click(form, R.id.search);
		assertEquals(form.getString(R.string.requiredVenueType), toast());
		ShadowToast.reset();
		type(form, R.id.foodItem, "caviar");
		click(form, R.id.filterRestaurants);
		click(form, R.id.search);
		assertEquals(form.getString(R.string.noResultsSearchToast), toast());
		// caviar at restaurants finds nothing: a toast says so, and no activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void resultsSortAndWarnOfAnAlimentaryRestriction() {
		VenueFoodResultsActivity results = results("a");
		// The order in which results arrive, by preference, is the baseline that the last sort
		// must bring back.
		String byPreference = "Grilled chicken plate, Banana, Orange juice, Chicken salad, Pasta, Peanut butter crackers, Cheese pizza";
		assertEquals(byPreference, names(results));
		// Each button must reorder the same seven foods.
		sort(results, R.id.venueFoodSortingByPrice, "Banana, Peanut butter crackers, Orange juice, Cheese pizza, Chicken salad, Pasta, Grilled chicken plate");
		sort(results, R.id.venueFoodSortingByFoodName, "Banana, Cheese pizza, Chicken salad, Grilled chicken plate, Orange juice, Pasta, Peanut butter crackers");
		sort(results, R.id.venueFoodSortingByRating, "Grilled chicken plate, Cheese pizza, Chicken salad, Pasta, Banana, Orange juice, Peanut butter crackers");
		sort(results, R.id.venueFoodSortingByDistance, "Banana, Orange juice, Grilled chicken plate, Chicken salad, Pasta, Peanut butter crackers, Cheese pizza");
		sort(results, R.id.venueFoodSortingByFoodPreferences, byPreference);
		// Tapping row 6, Cheese pizza, first shows a restriction dialog listing Lactose among
		// intolerances, and confirming it starts the dish screen.
		tap(results, 6);
		Dialog dialog = dialog();
		assertEquals("Lactose", ((UserCondition) ((ListView) dialog.findViewById(R.id.intolerances)).getAdapter().getItem(0)).getName());
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("Cheese pizza", ((VenueFood) nextIntent().getSerializableExtra(VenueFoodActivity.VENUE_FOOD)).getName());
	}

	@Test
	public void resultsLoadTheNextPageAsTheListEnds() throws Exception {
		seed(seed -> {
			for (int i = 0; i < 25; i++) {
				// Adds 25 entries for one food at one venue, all priced 1.00 with no events, so an
				// apple search runs past one page.
				seed.optJSONArray("venue_foods").put(new JSONObject(Map.of("id", 900 + i, "venue_id", 302, "food_id", 101, "price", "1.00", "events", new JSONArray())));
			}
		});
		VenueFoodResultsActivity results = results("apple");
		ListView list = results.findViewById(android.R.id.list);
		// The first page holds 20 foods.
		assertEquals(20, names(results).split(", ").length);
		waitFor(() -> {
			// Each check scrolls a full list height, until all 25 are listed.
			list.scrollListBy(list.getHeight());
			return names(results).split(", ").length == 25;
		});
		// After the last page, no footer remains on the list.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aVenueFoodShowsTheDishAndItsVenueAndLeadsToItsDetailsAndWhatIfIEatIt() {
		tap(results("chicken"), 0);
		Activity dish = next();
		assertEquals("Grilled chicken plate $12.50", text(dish, R.id.foodName) + " " + text(dish, R.id.foodPrice));
		assertEquals(10, ((RatingBar) dish.findViewById(R.id.foodRating)).getProgress());
		assertEquals("Green Bistro, 1 Market St, San Francisco, CA 94105", text(dish, R.id.venueName) + ", " + text(dish, R.id.venueAddress));
		click(dish, R.id.viewFoodItemsDetails);
		Activity details = next();
		Spinner servings = details.findViewById(R.id.item_serving);
		// The details screen is ready once its serving spinner has items.
		waitFor(() -> servings.getCount() > 0);
		assertEquals("Grilled chicken plate", text(details, R.id.foodName));
		// confirm on the dish screen, which the test still holds, leads to the what-if preview,
		// and that preview must list a Protein battery.
		click(dish, R.id.confirm);
		Activity whatIf = next();
		waitFor(() -> rows(whatIf, PreviewBattery::getBatteryName).contains("Protein"));
	}

	@Test
	public void theMapShowsTheVenuesAndATapListsTheOptionsThere() {
		// The header button of the results opens the map.
		click(results("chicken"), R.id.headerButton);
		Activity map = next();
		ListBalloonItemizedOverlay<?> venues = venues(map);
		assertEquals(1, venues.size());
		// One venue holds both chicken dishes, so there is one marker, and its snippet gives the
		// distance.
		assertEquals("Green Bistro: 0.5 mi away", venues.getItem(0).getTitle() + ": " + venues.getItem(0).getSnippet());
		MapView mapView = map.findViewById(R.id.mapview);
		assertEquals(GREEN_BISTRO, mapView.getMapCenter());
		// Tapping at the venue's point lists the options there, under a title that names the
		// venue.
		venues.onTap(GREEN_BISTRO, mapView);
		Activity options = next();
		assertEquals(options.getString(R.string.optionsForMeTitle, "Green Bistro"), text(options, R.id.subheaderTitle));
		assertEquals("Grilled chicken plate, Chicken salad", names(options));
	}

	@Test
	public void foodNearMeMapsTheVenuesAroundTheDevice() throws Exception {
		// The first seeded user is switched to GPS location, so the form uses the device position.
		seed(seed -> seed.optJSONArray("users").optJSONObject(0).put("location", "byGPS"));
		Location tacoTown = new Location(LocationManager.GPS_PROVIDER);
		tacoTown.setLatitude(37.76);
		tacoTown.setLongitude(-122.435);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Fine location is granted and a GPS fix is simulated before the form opens, so the form
		// reads this point.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(tacoTown);
		Activity form = more(R.moreItems.FoodNearMe);
		((SeekBar) form.findViewById(R.id.distanceSeekBar)).setProgress(0);
		click(form, R.id.filterAll);
		click(form, R.id.search);
		Activity map = next();
		ListBalloonItemizedOverlay<?> venues = venues(map);
		assertEquals("1 Taco Town: 0.0 mi away", venues.size() + " " + venues.getItem(0).getTitle() + ": " + venues.getItem(0).getSnippet());
		// The tap point is the simulated location scaled by a million, the same point as that
		// venue's marker.
		venues.onTap(new GeoPoint(37760000, -122435000), (MapView) map.findViewById(R.id.mapview));
		assertEquals("Cheese pizza", names(next()));
	}

	@Test
	public void reviewsAreListedShownAndAddedWithARatingAndAPicture() throws Exception {
		VenueFoodResultsActivity results = results("chicken");
		tap(results, 0);
		click(next(), R.id.viewReviews);
		// The review list is started from the intent that the dish screen sent, and its controller
		// is kept so that pause and resume can reload it.
		ActivityController<VenueFoodReviewListActivity> list = Robolectric.buildActivity(VenueFoodReviewListActivity.class, nextIntent()).setup();
		Activity reviews = list.get();
		Function<VenueFoodReview, String> review = r -> r.getReviewerName() + " " + r.getRating() + " " + r.getContent();
		waitFor(() -> !rows(reviews, review).isEmpty());
		// Long content is cut to its first 60 characters followed by "...", and a review without
		// text shows nothing after its rating.
		assertEquals("Carol W. 5 , Bob J. 4 Tasty and filling, the chicken was juicy and the rice well c...", rows(reviews, review));
		tap(reviews, 1);
		Activity details = next();
		waitFor(() -> text(details, R.id.reviewContent).equals("Tasty and filling, the chicken was juicy and the rice well cooked."));
		details.onOptionsItemSelected(new RoboMenuItem(R.id.addVenueFoodReviewItem));
		Activity add = next();
		click(add, R.id.headerButton);
		// Saving without a rating is refused.
		assertEquals(add.getString(R.string.ratingRequired), toast());
		ShadowToast.reset();
		((RatingBar) add.findViewById(R.id.rating)).setRating(3);
		type(add, R.id.comment, "Fresh, the broccoli still crisp.");
		click(add, R.id.addPicture);
		Intent pictureMenu = nextIntent();
		// The test starts the picture menu itself from the intent that the add screen sent.
		Activity menu = start(pictureMenu);
		click(menu, R.id.chooseFromLibrary);
		File picture = new File(add.getCacheDir(), "dish.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(menu).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The library pick answers the menu, and the menu's result is then passed back to the add
		// screen by the test.
		shadowOf(add).receiveResult(pictureMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		click(add, R.id.headerButton);
		waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.venueFoodReviewSuccessfullAdded), toast());
		// Pause and resume make the list load again, now with the new review first.
		list.pause().resume();
		waitFor(() -> rows(reviews, review).startsWith("Ann S. 3 Fresh, the broccoli still crisp., Carol W. 5"));
		// Only the new review has an image, stored on the loopback server under images/reviews;
		// the other two have null.
		assertTrue(rows(reviews, (VenueFoodReview r) -> r.getImage().getExternalFileURL()).matches("http://127\\.0\\.0\\.1:\\d+/images/reviews/\\d+.*\\.png, null, null"));
		click(results, R.id.venueFoodSortingByRating);
		// Sorting by rating again must list the dish first, with a rating of 4 after the new
		// review.
		waitFor(() -> rows(results, (VenueFood food) -> food.getName() + " " + food.getRating()).startsWith("Grilled chicken plate 4"));
	}
}
