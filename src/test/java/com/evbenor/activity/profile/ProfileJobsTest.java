/*
 * Exercises the profile screens after a paid sign-in that goes through More. The edit screen is a
 * TabActivity, and Robolectric runs no tab content, so the tests read each tab's content intent,
 * start that activity themselves and make the calls the host would make: init, onSave, pause and
 * resume. Changes are saved with the edit screen's header button. They are checked by reopening
 * the profile, which first clears the user's first name and then waits until loading sets it
 * again. openProfile stores the More screen in a field for reopen, so it must run first. rows
 * flattens a list to text, with checked boxes written as [x], so that one assertion covers a whole
 * list.
 */
package com.evbenor.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.ChangeLocationActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.domain.EndUser;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends AppTestCase {

	/**
	 * Set by openProfile and read by reopen; it stays null until then.
	 */
	private Activity more;

	/** Signs in (paid), opens More -> Profile and waits for the profile to load. */
	private EditProfileActivity openProfile(String email) {
		ApiServer.markPaid(email);
		login(email, PASSWORD);
		// The activity opened by login receives the More item, and the screen that opens is kept.
		next().onOptionsItemSelected(new RoboMenuItem(R.id.moreItem));
		more = next();
		return reopen();
	}

	private EditProfileActivity reopen() {
		// The signed-in user object is shared with the app; clearing its first name and waiting
		// for it to be set again shows that this open has loaded afresh and is not reading an old
		// value.
		EndUser user = (EndUser) EvbeNorAplication.get().getUser_2();
		user.setFirstName(null); // set again when the profile has loaded
		click(more, R.moreItems.UserProfile);
		EditProfileActivity edit = next();
		waitFor(() -> user.getFirstName() != null);
		return edit;
	}

	/** The content intents of a tab host's tabs: Robolectric runs no tab content. */
	public static List<Intent> tabs(TabActivity host) {
		// The shadow gives access to the content intent of each tab spec.
		ShadowTabHost tabHost = Shadow.extract(host.getTabHost());
		List<Intent> intents = new ArrayList<>();
		try {
			// No tab count is asked for: the loop moves to tab i until switching or reading throws
			// IndexOutOfBoundsException, which ends it and returns the intents gathered so far.
			for (int i = 0;; i++) {
				host.getTabHost().setCurrentTab(i);
				intents.add(((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabHost.getCurrentTabSpec())).getContentAsIntent());
			}
		} catch (IndexOutOfBoundsException end) {
			return intents;
		}
	}

	/** Starts a tab's activity from its intent, as the tab host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> tab(Intent intent) {
		try {
			// The activity class is looked up by name from the intent's component, and setup takes
			// it through its start-up lifecycle with that intent; idle then runs the work it
			// posted.
			ActivityController<T> tab = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			idle();
			return tab;
		} catch (ClassNotFoundException e) {
			// A class missing from the test classpath fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of each list row, "|" after each and "\n" after each row. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// getView with a null convert view builds every row fresh, including rows that are off
		// screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Order matters: a checked Checkable writes [x]| and is not read as text, while an
		// unchecked one that is also a TextView, such as a CheckBox, falls through to the text
		// branch.
		if (v instanceof Checkable && ((Checkable) v).isChecked()) {
			sb.append("[x]|");
		} else if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** A context menu item on the given list row. */
	public static RoboMenuItem contextItem(int id, final int position) {
		// The subclass supplies the menu info that a long press would carry, so
		// onContextItemSelected can read the row position; the view is null and the id is 0.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	private ProfileActivity profileTab(EditProfileActivity edit) {
		// Tab 0 is the Profile tab, as the tab order asserted in editProfile shows.
		ProfileActivity profile = this.<ProfileActivity>tab(tabs(edit).get(0)).get();
		profile.init(); // what EditProfileActivity does once the profile is loaded
		return profile;
	}

	/** Taps the "add" row of a section of the preferences tab. */
	private SearchFoodPreferencesActivity add(ListView list, int header) {
		((View) list.getItemAtPosition(header)).findViewById(R.id.addFoodCondition).performClick();
		// The header item at that position is itself a View, and its add button starts the search
		// screen returned here.
		return next();
	}

	public static String alertMessage() {
		// Waits for an AlertDialog that is showing before reading its message.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return dialogMessage();
	}

	private static void search(Activity screen, String term) {
		ListView list = ((ListActivity) screen).getListView();
		type(screen, R.id.searchText, term);
		click(screen, R.id.searchButton);
		// The search counts as done once the list has an adapter and the screen is still open.
		waitFor(() -> list.getAdapter() != null && !screen.isFinishing());
	}

	private static void save(EditProfileActivity edit) {
		click(edit, R.id.headerButton);
		// The edit screen finishing is the sign that the save went through.
		waitFor(edit::isFinishing);
	}

	/** A user known by the username alone, as the login makes one: a name of what there is, and an image once edited. */
	@Test
	public void userWithUsernameOnly() {
		EndUser user = new EndUser("ann@example.com");
		assertEquals("", user.getFullName());
		user.setFirstName("Ann");
		assertEquals("Ann", user.getFullName());
		// modify takes the new names, a null third value and an image stream, and one byte is
		// enough for the profile image to hold local content.
		user.modify("Ann", "Smith", null, new ByteArrayInputStream(new byte[1]));
		// With both names set, the full name is the last name, a comma, then the first name.
		assertEquals("Smith, Ann", user.getFullName());
		assertTrue(user.getProfileImage().hasLocalContent());
	}

	@Test
	public void editProfile() {
		EditProfileActivity edit = openProfile("ann@example.com");
		// the profile's personal data stay out of the device log
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("5551234") || log.msg.contains("1985")));
		List<Intent> tabs = tabs(edit);
		String classes = "";
		for (Intent tab : tabs) {
			// Each tab is written as its class name without the package (the regex strips it) and
			// its condition type extra, null where there is none, e.g. "UserConditionsActivity
			// ALLERGY,".
			classes += tab.getComponent().getClassName().replaceAll(".*\\.", "") + " " + tab.getSerializableExtra(UserConditionsActivity.USER_CONDITION_TYPE) + ",";
		}
		assertEquals("ProfileActivity null,UserConditionsActivity ALLERGY,UserConditionsActivity INTOLERANCE,"
				+ "UserConditionsActivity MEDICAL_ISSUES,FoodPreferencesActivity null,", classes);
		// The controller is kept so the test can pause and resume this tab, which is how a tab
		// saves itself.
		ActivityController<ProfileActivity> profileTab = tab(tabs.get(0));
		ProfileActivity profile = profileTab.get();
		profile.init(); // what EditProfileActivity does once the profile is loaded
		assertEquals("Ann", text(profile, R.id.firstName));
		assertEquals("140", text(profile, R.id.weight));
		// An emptied first name must be refused at Save with the required-first-name toast, so the
		// other edits wait unsaved until the name is filled again.
		type(profile, R.id.firstName, "");
		type(profile, R.id.lastName, "Smyth");
		type(profile, R.id.weight, "150");
		profileTab.pause(); // a tab saves itself when left
		click(edit, R.id.headerButton);
		assertEquals(profile.getString(R.string.requiredFirstname), toast());
		// Resuming lets the name be typed again, and the next pause saves it before Save is
		// clicked.
		profileTab.resume();
		type(profile, R.id.firstName, "Ann");
		profileTab.pause();

		UserConditionsActivity allergies = this.<UserConditionsActivity>tab(tabs.get(1)).get();
		ListView list = allergies.getListView();
		// Four allergy rows, and only Peanuts is checked.
		assertEquals("Peanuts|[x]|\nShellfish|\nEggs|\nTree nuts|\n", rows(list));
		// The third row, Eggs, is clicked on a freshly built view; the rows read after reopening
		// show Eggs checked, so the click reaches the data behind the row.
		list.getAdapter().getView(2, null, list).findViewById(R.id.userConditionEnabled).performClick();
		allergies.onSave(); // what Save does on the tab shown
		save(edit);

		// Reopening reloads from the server, so the edits read back prove that they were stored.
		profile = profileTab(reopen());
		assertEquals("Smyth", text(profile, R.id.lastName));
		assertEquals("150", text(profile, R.id.weight));
		assertEquals("Peanuts|[x]|\nShellfish|\nEggs|[x]|\nTree nuts|\n", rows(this.<UserConditionsActivity>tab(tabs.get(1)).get().getListView()));
		// Back on the profile must ask the user to confirm leaving.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(profile.getString(R.string.confirmExit), dialogMessage());
	}

	@Test
	public void profilePicture() throws Exception {
		EditProfileActivity edit = openProfile("ann@example.com");
		ProfileActivity profile = profileTab(edit);
		click(profile, R.id.selectProfilePhoto);
		Activity menu = next();
		// The photo button opens a picture menu, and its library entry starts a GET_CONTENT pick.
		click(menu, R.id.chooseFromLibrary);
		Intent pick = nextIntent();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 200x200 PNG is written to the cache so that the picked URI points at a readable
		// image.
		File picture = new File(menu.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answering the pick finishes the menu; the test then hands the menu's result to the
		// profile itself.
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(menu.isFinishing());
		shadowOf(profile).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		profile.onSave();
		save(edit);
		String url = (String) profileTab(reopen()).findViewById(R.id.profileImage).getTag();
		// After saving and reopening, the image view's tag holds a URL on the loopback address.
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
	}

	@Test
	public void foodPreferencesAndExclusions() {
		EditProfileActivity edit = openProfile("ann@example.com");
		profileTab(edit).onSave(); // the Profile tab shows first and saves itself when left
		// Tab 4 is the food preferences tab.
		ActivityController<FoodPreferencesActivity> prefsTab = tab(tabs(edit).get(4));
		ListView list = prefsTab.get().getListView();
		// Two sections, each a header with an add row followed by its foods: Broccoli is preferred
		// and Shrimp is excluded.
		assertEquals("Food preferences|Add food preference|\nBroccoli|\nFood exclusions|Add food exclusion|\nShrimp|\n", rows(list));
		SearchFoodPreferencesActivity search = add(list, 0);
		search(search, "apple");
		assertEquals("Apple|\n", rows(search.getListView()));
		// Picking a result adds it and finishes the search screen.
		search.getListView().performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		prefsTab.pause().resume(); // back from the search screen
		search = add(list, 0);
		search(search, "apple");
		search.getListView().performItemClick(null, 0, 0);
		// Picking Apple a second time is refused with the duplicate toast, and the screen stays
		// open.
		assertEquals(search.getString(R.string.duplicatedFood), toast());
		assertFalse(search.isFinishing());
		type(search, R.id.searchText, "tofu");
		click(search, R.id.searchButton);
		// tofu is not a known food, and here the search gives the plain no-results alert.
		assertEquals(search.getString(R.string.noResults), alertMessage());
		prefsTab.pause().resume();
		// Opened from the exclusions row at position 3, the same search shows the message that
		// names the term.
		search = add(list, 3);
		search(search, "tofu");
		assertEquals(search.getString(R.string.noResultsSearch, "tofu"), alertMessage());
		((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick(); // adds the typed text
		idle();
		assertTrue(search.isFinishing());
		// Deleting row 1 through the context menu removes Broccoli and keeps Apple, which was
		// added earlier.
		prefsTab.get().onContextItemSelected(contextItem(R.id.deleteFoodPreference, 1));
		assertEquals("Food preferences|Add food preference|\nApple|\nFood exclusions|Add food exclusion|\nShrimp|\ntofu|\n", rows(list));
		save(edit);
		// Tab 4 of a freshly reopened profile shows what the server stored.
		list = this.<FoodPreferencesActivity>tab(tabs(reopen()).get(4)).get().getListView();
		// The server keeps only known foods: a typed one has no id.
		assertEquals("Food preferences|Add food preference|\nApple|\nFood exclusions|Add food exclusion|\nShrimp|\n", rows(list));
	}

	@Test
	public void changePassword() {
		ProfileActivity profile = profileTab(openProfile("ann@example.com"));
		click(profile, R.id.changePassword);
		Dialog dialog = dialog();
		// Each try carries the toast it must give: a wrong current password, new passwords that
		// differ, then a valid change, which must come last because it changes the password.
		String[][] tries = { {"wrong", "newpass1", "newpass1", "Wrong current password"},
				{PASSWORD, "newpass1", "newpass2", profile.getString(R.string.differentPasswords)},
				{PASSWORD, "newpass1", "newpass1", profile.getString(R.string.passwordChanged)} };
		for (String[] t : tries) {
			// The reset makes toast return only this try's message.
			ShadowToast.reset();
			((TextView) dialog.findViewById(R.id.password)).setText(t[0]);
			((TextView) dialog.findViewById(R.id.newPassword)).setText(t[1]);
			((TextView) dialog.findViewById(R.id.reEnterPassword)).setText(t[2]);
			dialog.findViewById(R.id.ok).performClick();
			assertEquals(t[3], toast());
		}
		// Only the successful change closes the dialog.
		assertFalse(dialog.isShowing());
		profile.onOptionsItemSelected(new RoboMenuItem(R.id.logoutItem));
		waitFor(() -> EvbeNorAplication.get().getUser_2() == null);
		// A login with the new password after logout shows that the change reached the server.
		login("ann@example.com", "newpass1");
	}

	@Test
	public void weightAndHeight() {
		login("ann@example.com", PASSWORD);
		// Reached from MessagesActivity and DashboardActivity.
		WeightHeightActivity screen = start(WeightHeightActivity.class);
		// The wait on the weight shows the stored values have loaded; height is split into feet
		// and inches, 5 and 6 here.
		waitFor(() -> text(screen, R.id.weight).equals("140"));
		assertEquals("5 6", text(screen, R.id.heightFeet) + " " + text(screen, R.id.heightInches));
		type(screen, R.id.weight, "150");
		type(screen, R.id.heightInches, "7");
		click(screen, R.id.headerButton);
		waitFor(screen::isFinishing);
		WeightHeightActivity again = start(WeightHeightActivity.class);
		// A new screen reads back 150 and 5 feet 7 inches, so the edit was stored.
		waitFor(() -> text(again, R.id.weight).equals("150"));
		assertEquals("5 7", text(again, R.id.heightFeet) + " " + text(again, R.id.heightInches));
	}

	@Test
	public void location() {
		login("dave@example.com", PASSWORD);
		nextIntent(); // the screen the app opens after sign-in
		// Reached from DashboardActivity (OrphanScreensTest follows that way); its save returns there.
		ChangeLocationActivity screen = start(ChangeLocationActivity.class);
		// The current zip code line fills in once the location loads.
		waitFor(() -> text(screen, R.id.currentZipCode).equals(screen.getString(R.string.currentZipCode, "10001")));
		assertTrue(((Checkable) screen.findViewById(R.id.locationByZip)).isChecked());
		click(screen, R.id.headerButton);
		// Saving with no zip code or address is refused.
		assertEquals(screen.getString(R.string.requiredZipAddress), toast());
		type(screen, R.id.newZipCodeOrAddress, "500 Brannan St");
		click(screen, R.id.headerButton);
		assertTrue(next() instanceof DashboardActivity);
		// An address is accepted, and its zip code 94107 is reported in a toast after the return
		// to the dashboard.
		assertEquals(screen.getString(R.string.newZipCodeMessage, "94107"), toast());
		ChangeLocationActivity again = start(ChangeLocationActivity.class);
		waitFor(() -> text(again, R.id.currentZipCode).equals(screen.getString(R.string.currentZipCode, "94107")));
		click(again, R.id.locationByGPS);
		click(again, R.id.headerButton);
		assertTrue(next() instanceof DashboardActivity);
		ChangeLocationActivity gps = start(ChangeLocationActivity.class);
		// The GPS choice is stored: a new screen opens with GPS checked.
		waitFor(() -> ((Checkable) gps.findViewById(R.id.locationByGPS)).isChecked());
	}

	@Test
	public void nutritionist() {
		EditProfileActivity edit = openProfile("carol@example.com");
		ProfileActivity profile = profileTab(edit);
		// For this user, both the nutritionist picker and the nutritionist display start hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.selectNutritionist).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.nutritionist).getVisibility());
		click(profile, R.id.selectNutritionist); // hidden: ProfileActivity never shows it
		NutritionistsActivity hics = next();
		search(hics, "green");
		// Searching "green" lists one nutritionist, and picking it finishes the screen.
		waitFor(() -> hics.getListView().getAdapter().getCount() == 1);
		hics.getListView().performItemClick(null, 0, 0);
		assertTrue(hics.isFinishing());
		// Only the result code reaches the profile, with no data intent, and the profile must
		// still show the chosen nutritionist.
		shadowOf(profile).receiveResult(hics.getIntent(), shadowOf(hics).getResultCode(), null);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.nutritionist).getVisibility());
		String shown = text(profile, R.id.userFullName) + " " + text(profile, R.id.userEmail);
		// The email identifies the pick; the name part is not checked.
		assertTrue(shown, shown.endsWith(" dr.green@example.com"));
		profile.onSave();
		save(edit);
		profile = profileTab(reopen());
		assertEquals(shown, text(profile, R.id.userFullName) + " " + text(profile, R.id.userEmail));
		// After saving and reopening, the label shows the link as pending.
		assertEquals(profile.getString(R.string.nutritionistAndStatus, profile.getString(R.string.hicStatusPending)), text(profile, R.id.nutritionistLabel));
	}
}
