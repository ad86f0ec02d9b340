/*
 * Drives the food screens end to end: each test reaches a screen through a user action, takes the
 * activity started next, and waits on list adapters or dialogs that fill in asynchronously. Small
 * helpers search from the home box, open the first result, read the batteries of a list as
 * name=value text, and answer started intents through receiveResult with what a scanner, a
 * recognizer or a picture screen would return. signedIn can mark the account paid on ApiServer
 * before login. That choice decides where the details header button leads: without payment it ends
 * at a subscription prompt, and with payment it allows rating and eating.
 */
package com.evbenor.activity.identifyfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.domain.Battery;
import com.evbenor.domain.Food;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.domain.Serving;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Find a food (name, voice, barcode), its details, rating, restrictions, what-if preview and eating it. */
public class FoodTest extends AppTestCase {

	/** Types in the home search box and presses the keyboard's search key; returns the results screen. */
	private Activity searchFromHome(String text) {
		AutoCompleteTextView box = launch().findViewById(R.id.searchText);
		box.setText(text);
		// The search runs from the keyboard's editor action, not from a button, so
		// IME_ACTION_SEARCH is passed straight to onEditorAction.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return next();
	}

	/** Waits for the results and opens the first one, the food named, on its screen. */
	private Activity open(Activity results, String name) {
		ListView list = ((ListActivity) results).getListView();
		// The adapter may be null or empty until results arrive, and position 0 must exist before
		// it is read and clicked.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		// Only the first row is checked and clicked, so the query must rank the named food first.
		assertEquals(name, ((Food) list.getItemAtPosition(0)).getName());
		shadowOf(list).performItemClick(0);
		return next();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view, once a showing dialog holds it (a progress dialog may have opened after that one). */
	private static View shown(int id) {
		// A one-element array lets the lambda hand back the view it found, because a lambda cannot
		// assign a local variable.
		View[] view = new View[1];
		// Every shown dialog is searched, not only the latest one, and it counts only while it is
		// still showing; the assignment inside anyMatch keeps the first match.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (view[0] = d.findViewById(id)) != null));
		return view[0];
	}

	private static void expectDialog(String message) {
		// String.valueOf turns a null message into the text "null", so a dialog without a message
		// never matches.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
	}

	/** The batteries that the list shows once loaded, as name=value. */
	private static String batteries(ListView list) {
		// The wait only needs one item to be present; the text then covers every Battery in the
		// adapter at that moment and skips items of other types.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Battery) {
				Battery battery = (Battery) list.getAdapter().getItem(i);
				// Example: Calories 105 and Sugar 14 give "Calories=105 Sugar=14 ", and the
				// trailing space is trimmed on return.
				text.append(battery.getBatteryName()).append('=').append(battery.getValue()).append(' ');
			}
		}
		return text.toString().trim();
	}

	private void scan(Activity identify, String code) {
		click(identify, R.id.captureBarcode);
		// The barcode button starts an activity for a result; the test answers the intent it
		// started with RESULT_OK and the code in the SCAN_RESULT extra.
		shadowOf(identify).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	/** The identify screen, from its tile on the dashboard (the screen the app opens after sign-up). */
	private Activity identify() {
		click(start(DashboardActivity.class), R.id.identifyFood);
		return next();
	}

	private Activity signedIn(boolean paid) {
		if (paid) {
			ApiServer.markPaid("ann@example.com");
		}
		login("ann@example.com", PASSWORD);
		return next();
	}

	@Test
	public void searchByNameFromHome() {
		AutoCompleteTextView box = launch().findViewById(R.id.searchText);
		box.setText("ban");
		// Three typed letters first check the autocomplete, which must offer exactly one
		// suggestion.
		waitFor(() -> box.getAdapter().getCount() == 1);
		// A fresh launch with a term that matches nothing must raise the no-results alert on the
		// results screen.
		Activity search = searchFromHome("zzz");
		expectDialog("No results for \"zzz\".");

		type(search, R.id.searchText, "");
		click(search, R.id.searchButton);
		ListView list = ((ListActivity) search).getListView();
		// An empty query lists a first page of 20 foods.
		waitFor(() -> list.getAdapter() != null && ((ListActivity) search).getListAdapter().getCount() == 20);
		// The list scrolls by half its height at a time until position 20 comes into view; the
		// adapter must then grow to 21, and Yogurt is the 21st food.
		while (list.getLastVisiblePosition() < 20) {
			list.scrollListBy(list.getHeight() / 2);
		}
		waitFor(() -> ((ListActivity) search).getListAdapter().getCount() == 21);
		assertEquals("Yogurt", ((Food) list.getItemAtPosition(20)).getName());
		ViewGroup ads = search.findViewById(R.id.add_mobs_search_layout);
		// The ad container must be shown and must hold an AdView as its first child.
		assertTrue(ads.isShown() && ads.getChildAt(0) instanceof AdView);

		type(search, R.id.searchText, "Banana");
		click(search, R.id.searchButton);
		// The full name narrows the list to one row, which open then checks and clicks.
		waitFor(() -> ((ListActivity) search).getListAdapter().getCount() == 1);
		Activity details = open(search, "Banana");
		assertEquals("Banana", text(details, R.id.foodName));
		assertEquals("Calories=105 Sugar=14 Sodium=1 Fat=0", batteries(details.findViewById(R.id.list_battery)));
	}

	@Test
	public void searchByVoiceAndBarcode() {
		Activity home = launch();
		// The voice button starts recognition for a result; the reply carries the recognized
		// phrases in EXTRA_RESULTS, and the search must list Apple first.
		click(home, R.id.voiceButton);
		shadowOf(home).receiveResult(nextIntent(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Apple"))));
		open(next(), "Apple");

		Activity identify = identify();
		// A partial name on the identify screen must list Whole milk first.
		type(identify, R.id.foodName, "Whole");
		click(identify, R.id.search);
		open(next(), "Whole milk");
		// Each barcode path gets a fresh identify screen: an unknown code brings an alert, and a
		// known 13-digit code goes straight to the details screen with no results list.
		identify = identify();
		scan(identify, "999");
		expectDialog("No food found for barcode 999.");
		scan(identify, "0000000000102");
		assertEquals("Banana", text(next(), R.id.foodName));
	}

	@Test
	public void recipeDetailsAndSharing() {
		Activity details = open(searchFromHome("Chicken rice"), "Chicken rice bowl");
		// The details screen of a recipe is a ListActivity whose rows are its ingredients, three
		// for this recipe.
		ListView ingredients = ((ListActivity) details).getListView();
		waitFor(() -> ingredients.getCount() == 3);
		click(details, R.id.btnShare);
		// Share opens a context menu, and the test selects item Menu.FIRST itself; the intent
		// started next wraps the mail intent in its EXTRA_INTENT extra.
		details.onContextItemSelected(new RoboMenuItem(Menu.FIRST));
		Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject ends with a space, so the expected text keeps that space.
		assertEquals("Here is my Chicken rice bowl ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// A Facebook token kept from an earlier sign-in: the share dialog posts through the stand-in, which refuses it.
		PreferenceManager.getDefaultSharedPreferences(details).edit().putString("access_token", "t").putLong("access_expires", 1).commit();
		// commit writes the token synchronously, so it is stored before this second share item
		// runs; confirming that item's dialog must end in the error toast.
		details.onContextItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Error sharing on facebook! Please try again later.", toast());
	}

	@Test
	public void restrictionDialogThenSubscriptionPrompt() {
		// An unpaid sign-in: the details screen still opens, but its header action asks the user
		// to subscribe.
		signedIn(false);
		Activity details = open(searchFromHome("Peanut butter"), "Peanut butter");
		ListView allergies = (ListView) shown(R.id.allergies);
		// The first row of the allergy list is built straight from the adapter and must name
		// Peanuts.
		assertEquals("Peanuts", ((TextView) allergies.getAdapter().getView(0, null, allergies).findViewById(R.id.userCondition)).getText());
		// Confirming the warning leaves the user on the details screen, where the header button is
		// clicked next.
		shown(R.id.confirm).performClick();
		click(details, R.id.headerButton);
		expectDialog("Subscribe for full access?");
	}

	@Test
	public void rateAndEatWhenPaid() {
		signedIn(true);
		Activity details = open(searchFromHome("Apple"), "Apple");
		// The ratings checked at the end are read from the Food held in this screen's intent.
		Food apple = (Food) details.getIntent().getSerializableExtra("food");
		ListView preview = details.findViewById(R.id.list_battery);
		// Waits for the preview to load before the quantity changes; this first text is not kept.
		batteries(preview);
		// a quantity that is no number counts as 1, on the screen and in the mail
		type(details, R.id.item_quantity, "1/0");
		click(details, R.id.btnShare);
		details.onContextItemSelected(new RoboMenuItem(Menu.FIRST));
		Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		// Because the quantity counts as 1, the mail body carries the food's 95 kcal.
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("95 kcal Calories"));
		type(details, R.id.item_quantity, "2");
		((Spinner) details.findViewById(R.id.item_serving)).setSelection(1);
		// Quantity 2 and the second serving change the preview; idle lets the recalculation run,
		// and the text taken after it must appear again on the Today screen once the food is
		// eaten.
		idle();
		String after = batteries(preview);
		// a picture for the snap-it placeholder: rated, the food is offered with it
		click(details, R.id.foodImage);
		// Two started intents are answered in order: the picture menu returns a picture URI, then
		// the next intent gets an 8x8 bitmap in the data extra.
		shadowOf(details).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra(PictureMenuActivity.PICTURE_URI, Uri.EMPTY));
		shadowOf(details).receiveResult(nextIntent(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(details, R.id.headerButton);
		// With a picture set, a rating chosen in the header dialog leads to the offer to share the
		// food's picture.
		shown(R.id.rate_tomato).performClick();
		expectDialog(details.getString(R.string.shareFoodPictureDesc));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the offer eats the food and opens the Today screen.
		Activity today = next();
		assertTrue(today instanceof MyBatteriesActivity);
		// The test expects the tomato, lemon and apple counts of the passed Food all at 1.
		assertEquals("1 1 1", apple.getRatingFruit().getRatingTomato() + " " + apple.getRatingFruit().getRatingLemon() + " "
				+ apple.getRatingFruit().getRatingApple());
		// The Today list must match the preview taken after quantity 2 and the second serving.
		assertEquals(after, batteries(((ListActivity) today).getListView()));
	}

	/** A serving's size as the spinner lists it: a leading "1 " goes, a missing size reads as empty. */
	@Test
	public void servingSizes() throws Exception {
		// "11 units" shows that only "1" followed by a space is dropped, not every leading digit
		// 1.
		assertEquals("cup|11 units|", size("1 cup") + "|" + size("11 units") + "|" + size(null));
	}

	private static String size(String size) throws Exception {
		// putOpt skips a null value, so the null case builds the Serving from JSON that has no
		// serving_size key at all.
		return new Serving(new JsonObjectWrapper(new JSONObject().put("serving_id", "1").putOpt("serving_size", size))).getSize();
	}

	@Test
	public void whatIfIEatThisAtAVenue() {
		// The More item is chosen through onOptionsItemSelected on the activity that the sign-in
		// opened.
		signedIn(true).onOptionsItemSelected(new RoboMenuItem(R.id.moreItem));
		click(next(), R.moreItems.searchForFood);
		Activity form = next();
		type(form, R.id.foodItem, "chicken");
		click(form, R.id.filterAll);
		click(form, R.id.search);
		// The first chicken result opens, and its confirm button leads to the what-if preview.
		click(open(next(), "Grilled chicken plate"), R.id.confirm);
		Activity whatIf = next();
		assertEquals("Grilled chicken plate", text(whatIf, R.id.foodName));
		ListView list = ((ListActivity) whatIf).getListView();
		batteries(list);
		// The item at position 1 of the preview must give 520 kcal from getDeltawUnit.
		assertEquals("520 kcal", ((PreviewBattery) list.getItemAtPosition(1)).getDeltawUnit());
	}
}
