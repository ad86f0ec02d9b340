/*
 * UI tests for friends: searching for a user and sending a request, then accepting or ignoring
 * incoming requests. They also cover listing and removing friends, choosing friends on Dine with
 * friends to pass to the food searches, and the messages list. Each tab's intent is read with
 * ProfileJobsTest.tabs and started by hand through tab(). Lists are compared as one string of
 * '|'-joined row texts, one row per line, built by ProfileJobsTest.rows.
 */
package com.evbenor.activity.friends;

import static com.evbenor.activity.profile.ProfileJobsTest.alertMessage;
import static com.evbenor.activity.profile.ProfileJobsTest.contextItem;
import static com.evbenor.activity.profile.ProfileJobsTest.rows;
import static com.evbenor.activity.profile.ProfileJobsTest.tabs;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.FoodNearMeActivity;
import com.evbenor.activity.MessagesActivity;
import com.evbenor.activity.profile.ProfileJobsTest;
import com.evbenor.activity.searchfood.DineWithFriendsActivity;
import com.evbenor.activity.searchfood.SearchFoodActivity;
import com.evbenor.domain.Friend;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;
import com.evbenor.ui.util.IntentContext;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class FriendsJobsTest extends AppTestCase {

	/** Signs in (paid) and opens More -> Dine with friends. */
	private DineWithFriendsActivity dineWithFriends(String email) {
		ApiServer.markPaid(email);
		login(email, PASSWORD);
		// The More menu opens a screen whose Dine with friends entry is clicked by its id.
		next().onOptionsItemSelected(new RoboMenuItem(R.id.moreItem));
		click(next(), R.moreItems.DineWithFriends);
		return next();
	}

	/** The tabs of FriendsActivity (its header button on Dine with friends): edit, search, accept. */
	private List<Intent> friendsTabs(DineWithFriendsActivity dine) {
		click(dine, R.id.headerButton);
		return tabs(next());
	}

	private static <T extends Activity> T tab(Intent intent) {
		// The cast to T is unchecked, so a wrong tab class shows up as a ClassCastException where
		// the caller assigns it.
		return ProfileJobsTest.<T>tab(intent).get();
	}

	private static void waitRows(Activity screen, String expected) {
		ListView list = ((ListActivity) screen).getListView();
		try {
			// waitFor signals a timeout with an AssertionError. Catching it and asserting again
			// turns the timeout into a message with the expected and actual rows, or null if no
			// adapter was ever set.
			waitFor(() -> list.getAdapter() != null && rows(list).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, list.getAdapter() == null ? null : rows(list));
		}
	}

	private static void clickInRow(Activity screen, int row, int id) {
		ListView list = ((ListActivity) screen).getListView();
		// Binds a fresh row view from the adapter and clicks a button in it; the view is never
		// attached to the list.
		list.getAdapter().getView(row, null, list).findViewById(id).performClick();
	}

	@Test
	public void findRequestAcceptAndReject() {
		List<Intent> tabs = friendsTabs(dineWithFriends("dave@example.com"));
		String classes = "";
		// Collects the simple class name of each tab target, with the package stripped by the
		// regex, to check their order.
		for (Intent tab : tabs) {
			classes += tab.getComponent().getClassName().replaceAll(".*\\.", "") + ",";
		}
		assertEquals("EditFriendsActivity,SearchFriendsActivity,AcceptFriendsActivity,", classes);
		SearchFriendsActivity search = tab(tabs.get(1));
		type(search, R.id.searchText, "ann");
		click(search, R.id.searchButton);
		waitRows(search, "Smith, Ann|ann@example.com|Add|\n");
		clickInRow(search, 0, R.id.add);
		assertEquals(search.getString(R.string.addFriendMessage), toast());
		// Once the request is sent, the user no longer appears in the search results.
		waitRows(search, "");
		// Logs out and waits until the application holds no user before the second account logs
		// in.
		search.onOptionsItemSelected(new RoboMenuItem(R.id.logoutItem));
		waitFor(() -> EvbeNorAplication.get().getUser_2() == null);

		tabs = friendsTabs(dineWithFriends("ann@example.com"));
		AcceptFriendsActivity accept = tab(tabs.get(2));
		// The second account has two pending requests, one of them from the first account.
		waitRows(accept, "White, Carol|carol@example.com|Accept|Ignore|\nBrown, Dave|dave@example.com|Accept|Ignore|\n");
		// Ignoring row 1 removes only that request.
		clickInRow(accept, 1, R.id.ignore);
		waitRows(accept, "White, Carol|carol@example.com|Accept|Ignore|\n");
		clickInRow(accept, 0, R.id.accept);
		waitRows(accept, "");
		// Accepting adds the requester to the friends list on a freshly started edit tab.
		waitRows(tab(tabs.get(0)), "Jones, Bob|bob@example.com|\nWhite, Carol|carol@example.com|\n");
	}

	@Test
	public void listAndRemoveFriends() {
		Intent editTab = friendsTabs(dineWithFriends("ann@example.com")).get(0);
		EditFriendsActivity edit = tab(editTab);
		waitRows(edit, "Jones, Bob|bob@example.com|\n");
		// contextItem builds a menu item for position 0, as if chosen from that row's long-press
		// menu.
		edit.onContextItemSelected(contextItem(R.id.removeFriend, 0));
		waitRows(edit, "");
		// A newly started edit tab is empty too, so the removal reached the server.
		waitRows(tab(editTab), "");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dineWithFriends() {
		DineWithFriendsActivity dine = dineWithFriends("ann@example.com");
		// With requests pending, opening Dine with friends shows an alert first.
		assertEquals(dine.getString(R.string.pendingFriendRequest), alertMessage());
		waitRows(dine, "Jones, Bob|bob@example.com|\n");
		// Ticks the only friend; both search buttons below carry that selection.
		clickInRow(dine, 0, R.id.selected);
		for (int id : new int[] {R.id.searchFood, R.id.foodNearUs}) {
			click(dine, id);
			Intent search = nextIntent();
			// The selected friends travel as an IntentContext stored as a serializable extra.
			List<Friend> friends = (List<Friend>) ((IntentContext) search.getSerializableExtra(SearchFoodActivity.FRIENDS_EXTRA)).getData();
			// searchFood opens SearchFoodActivity and foodNearUs opens FoodNearMeActivity.
			assertEquals(id == R.id.searchFood ? SearchFoodActivity.class.getName() : FoodNearMeActivity.class.getName(), search.getComponent().getClassName());
			assertEquals(1, friends.size());
			assertEquals("bob@example.com", friends.get(0).getUsername());
		}
	}

	@Test
	public void messages() {
		login("ann@example.com", PASSWORD);
		// Takes the intent started after login, so it is not mistaken for one started from the
		// messages screen.
		nextIntent();
		// Reached from DashboardActivity (OrphanScreensTest follows that way).
		MessagesActivity messages = start(MessagesActivity.class);
		DateTimeFormatter day = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		// Message dates are built relative to today to match the seeded messages, in the
		// MM/dd/yyyy form the rows use.
		String d1 = LocalDate.now().minusDays(1).format(day);
		waitRows(messages, "Grace Green|" + d1 + " 21:00|" + messages.getString(R.string.foodDiaryMessageSubject, d1)
				+ "|\"Great choice, plenty of protein. Keep th...\" |\n"
				+ "Grace Green|" + LocalDate.now().minusDays(3).format(day) + " 09:00|" + messages.getString(R.string.weightHeightMessageSubject) + "|\n"
				+ "Grace Green|" + LocalDate.now().minusDays(5).format(day) + " 09:00|" + messages.getString(R.string.goalsMessageSubject) + "|\n");
		String opened = "";
		// Clicks each of the three rows in turn and records the screen it opens and its extras;
		// only the food diary message carries one, the track id.
		for (int i = 0; i < 3; i++) {
			messages.getListView().performItemClick(null, i, 0);
			Intent intent = nextIntent();
			opened += intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getExtras() + ",";
		}
		assertEquals("HistoryDetailsActivity Bundle[{trackId=605}],WeightHeightActivity null,MyBatteriesActivity null,", opened);
	}
}
