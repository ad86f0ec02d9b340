/*
 * UI tests for today's batteries and the history screens, plus helpers that other test classes
 * import. text flattens a view tree into its visible texts and rows does so for each row of a list
 * screen. The other helpers find rows by prefix, fetch a history tab's intent and submit a date
 * window. Tests drive the app through menu items and clicks, take each screen with next() or start
 * it from an intent, and poll with waitFor while requests finish. One test feeds hand-written JSON
 * straight to the two track parsers.
 */
package com.evbenor.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.api.EatTrackDetailsParser;
import com.evbenor.domain.api.EatTracksParser;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Today's batteries and the history screens, for Ann (seeded tracks: Yogurt and Chicken salad today, 509 kcal). */
public class HistoryTest extends AppTestCase {

	/**
	 * The seeded user whose tracks these tests check.
	 */
	static final String ANN = "ann@example.com";

	/** The visible texts of a view, each followed by '|'. */
	public static String text(View view) {
		// Hidden or gone views contribute nothing, children included, so comparisons cover only
		// what is visible.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// TextView also covers its subclasses such as Button and EditText, so button labels appear
		// in rows, like "Add|" in other tests.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		// Children are visited in order, depth first; a view that is neither a TextView nor a
		// ViewGroup yields "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** The text of each row that a list screen shows. */
	public static List<String> rows(Activity activity) {
		ListView list = ((ListActivity) activity).getListView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row comes from a new adapter view at i with nothing to recycle, so rows that
			// are off screen are included too; with no adapter the result is empty.
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the row that starts with the text. */
	public static void clickRow(Activity activity, String start) {
		ListView list = ((ListActivity) activity).getListView();
		// Only the first row starting with the text is clicked; if none does, the error lists
		// every row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(list.getAdapter().getView(i, null, list)).startsWith(start)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no row " + start + " in " + rows(activity));
	}

	/** Waits for a row that starts with the text. */
	public static void waitForRow(Activity activity, String start) {
		// Matches by prefix, so a row with further text after it still counts.
		waitFor(() -> rows(activity).stream().anyMatch(row -> row.startsWith(start)));
	}

	static void menu(Activity activity, int item) {
		activity.onOptionsItemSelected(new RoboMenuItem(item));
	}

	static void expectDialog(String message) {
		// Matches only a showing AlertDialog whose message, turned into a string, equals the text;
		// an older dialog that has been dismissed no longer matches.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
	}

	/** The intent of the tab, to start as the tab host would (Robolectric does not run tab contents). */
	public static Intent tab(Activity host, HistoryTab tab) {
		((HistoryTabActivity) host).getTabHost().setCurrentTab(tab.ordinal());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(((HistoryTabActivity) host).getTabHost()))
				.getCurrentTabSpec());
		// Checks that the tab at this ordinal targets the activity its HistoryTab names, so a
		// reordered tab host fails here.
		assertEquals(tab.getTargetActivityClass().getName(), spec.getContentAsIntent().getComponent().getClassName());
		return spec.getContentAsIntent();
	}

	/** Picks a date window on the food diary tab and presses Done. */
	public static void pickDays(Activity diary, Calendar from, Calendar to) {
		((DatePicker) diary.findViewById(R.id.datePickerFrom)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH),
				from.get(Calendar.DAY_OF_MONTH));
		((DatePicker) diary.findViewById(R.id.datePickerTo)).updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH),
				to.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero based, as DatePicker.updateDate expects, so they are passed on
		// unchanged.
		click(diary, R.id.doneButton);
	}

	/** Logs Ann in as a paid user; returns the screen the app opens. */
	private Activity paidAnn() {
		ApiServer.markPaid(ANN);
		login(ANN, PASSWORD);
		return next();
	}

	private Activity historyTabs(Activity from) {
		menu(from, R.id.moreItem);
		click(next(), R.moreItems.UserHistory);
		return next();
	}

	private static int progressDrawable(View row) {
		// The resource the battery's progress drawable was created from tells which colour the bar
		// uses.
		return shadowOf(((ProgressBar) row.findViewById(R.id.battery)).getProgressDrawable()).getCreatedFromResId();
	}

	@Test
	public void todayAsksToLogInThenToSubscribeThenShowsTodaysLevels() {
		Activity home = launch();
		menu(home, R.id.todayItem);
		// Logged out, the today item shows the battery pop-up instead of opening a screen.
		expectDialog(home.getString(R.string.battery_pop_up));
		login(ANN, PASSWORD);
		menu(next(), R.id.todayItem);
		// Logged in but unpaid, it shows the subscription pop-up.
		expectDialog(home.getString(R.string.new_subscription_pop_up));

		// Detaches the unpaid session so paidAnn can log in again after marking the account paid.
		EvbeNorAplication.get().detachUser();
		menu(paidAnn(), R.id.todayItem);
		Activity today = next();
		waitForRow(today, "Calories|509 kcal|74%|1491 kcal left|2000 kcal|");
		waitForRow(today, "Fiber|1 g|4%|24 g to go|25 g|");
		ListView list = ((ListActivity) today).getListView();
		// Row 1 uses the green bar and row 6 the red one.
		assertEquals(R.drawable.progress_bar_green, progressDrawable(list.getAdapter().getView(1, null, list)));
		assertEquals(R.drawable.progress_bar_red, progressDrawable(list.getAdapter().getView(6, null, list)));
	}

	@Test
	public void historyAveragesMonthsAndDailyScore() {
		Activity host = historyTabs(paidAnn());
		Activity averages = start(tab(host, HistoryTab.HISTORY));
		waitForRow(averages, "Calories|504 kcal|74%|");
		assertTrue(rows(averages).contains("Fiber|5 g|18%|"));
		// Tapping a nutrient opens its month view.
		clickRow(averages, "Calories");

		Activity month = next();
		Calendar now = Calendar.getInstance();
		// In the month view today's row is labelled with the day number, e.g. "Calories 15|509
		// kcal|74%|" on the 15th.
		String todayRow = "Calories " + now.get(Calendar.DAY_OF_MONTH) + "|509 kcal|74%|";
		waitForRow(month, todayRow);
		// Next is hidden in the current month.
		assertEquals(View.INVISIBLE, month.findViewById(R.id.next).getVisibility());
		// the seeded tracks go 4 days back: older months have some only early in a month
		assertEquals(now.get(Calendar.DAY_OF_MONTH) <= 4, month.findViewById(R.id.previous).getVisibility() == View.VISIBLE);
		// performClick runs the arrow's listener even when the arrow is hidden, and the label must
		// then move back one month.
		click(month, R.id.previous);
		Calendar before = (Calendar) now.clone();
		before.add(Calendar.MONTH, -1);
		// Month names are formatted in the default locale, like the label they are compared with.
		String beforeName = new SimpleDateFormat("MMMM yyyy").format(before.getTime());
		waitFor(() -> beforeName.equals(((TextView) month.findViewById(R.id.month)).getText().toString()));
		assertEquals(View.VISIBLE, month.findViewById(R.id.next).getVisibility());
		click(month, R.id.next);
		waitForRow(month, todayRow);
		clickRow(month, todayRow);

		Activity day = next();
		waitForRow(day, "Total calories: 509|");
		assertEquals(new SimpleDateFormat("MMM. d, yyyy").format(now.getTime()) + "|", rows(day).get(0));
		assertEquals("Yogurt|Breakfast|08:00|Calories|149 kcal|", rows(day).get(1));
		assertEquals("Chicken salad|Lunch|12:30|Calories|360 kcal|", rows(day).get(2));

		// twelve months back is this month a year ago, not the current month: next still shows
		Activity yearAgo = start(month.getIntent());
		waitForRow(yearAgo, todayRow);
		Calendar earlier = (Calendar) now.clone();
		// Each step waits for the new label before the next click, so clicks do not overtake a
		// loading month.
		for (int back = 1; back <= 12; back++) {
			click(yearAgo, R.id.previous);
			earlier.add(Calendar.MONTH, -1);
			String name = new SimpleDateFormat("MMMM yyyy").format(earlier.getTime());
			waitFor(() -> name.equals(((TextView) yearAgo.findViewById(R.id.month)).getText().toString()));
		}
		assertEquals(View.VISIBLE, yearAgo.findViewById(R.id.next).getVisibility());

		// every tracked day scores red or yellow: marked in its month, the month arrows move
		DailyScoreActivity score = start(tab(host, HistoryTab.DAILY_SCORE));
		// Children 0 and 1 of the calendar are header rows, the first holding the month arrows;
		// day rows start at 2, as markedDays assumes.
		ViewGroup calendar = score.findViewById(R.id.calendar_view);
		// Checks the current month, then clicks the first child of the arrow row to step back, and
		// checks the previous month.
		for (int months = 0; months < 2; months++) {
			Calendar shown = (Calendar) now.clone();
			shown.add(Calendar.MONTH, -months);
			List<Integer> marked = new ArrayList<>();
			// The seeded tracks cover today and the four days before, and only those falling in
			// the shown month count. On the 2nd, for example, the current month marks 1 and 2 and
			// the previous month its last three days.
			for (int daysAgo = 4; daysAgo >= 0; daysAgo--) {
				Calendar day2 = (Calendar) now.clone();
				day2.add(Calendar.DAY_OF_MONTH, -daysAgo);
				if (day2.get(Calendar.MONTH) == shown.get(Calendar.MONTH)) {
					marked.add(day2.get(Calendar.DAY_OF_MONTH));
				}
			}
			waitFor(() -> marked.equals(markedDays(calendar)));
			((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
		}
	}

	/** The days that the calendar marks, in order. */
	private static List<Integer> markedDays(ViewGroup calendar) {
		// idle() first, so a pending redraw after a month change is applied before the cells are
		// read.
		idle();
		List<Integer> days = new ArrayList<>();
		for (int week = 2; week < calendar.getChildCount(); week++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(week);
			for (int i = 0; i < row.getChildCount(); i++) {
				View day = row.getChildAt(i);
				// A day counts as marked when it carries a tag, its day number, and a dark grey
				// background.
				if (day.getTag() != null && ((ColorDrawable) day.getBackground()).getColor() == Color.DKGRAY) {
					days.add((Integer) day.getTag());
				}
			}
		}
		return days;
	}

	/** The tracks' answers as the server may send them: a battery without its array, or with a decimal value. */
	@Test
	public void tracksParsedFromTheirAnswers() {
		// One track template with slots for its id and the contents of its batteries array;
		// stream() turns the single quotes into double quotes.
		String track = "{'id': %d, 'created_at': '2026-12-13 08:00:00', 'name': 'Tea', 'meal_type': 'breakfast', 'imageUrl': '', "
				+ "'comment': '', 'comment_short': '', 'batteries': [%s]}";
		String battery = "{'type': 'calories', 'name': 'Calories', 'value': 12.5, 'unit': 'kcal'}";
		// Track 1 has one battery with the decimal value 12.5, and track 2 has an empty batteries
		// array.
		String days = "{'days': [{'date': '2026-12-13', 'total_calories': 12, 'tracks': [" + String.format(track, 1, battery) + ", "
				+ String.format(track, 2, "") + "]}]}";
		List<DayEatTrack> parsed = (List<DayEatTrack>) new EatTracksParser().parse(stream(days));
		// The value parsed as 12.5 becomes 12 under the int cast, so this checks that a decimal is
		// accepted.
		assertEquals(12, (int) parsed.get(0).getEatTracks().get(0).getBattery().getValue());
		// An empty batteries array leaves the track's battery null rather than failing.
		assertNull(parsed.get(0).getEatTracks().get(1).getBattery());
		// The details answer wraps the same track under "track" and exposes its batteries as a
		// list.
		EatTrack details = (EatTrack) new EatTrackDetailsParser().parse(stream("{'track': " + String.format(track, 1, battery) + "}"));
		assertEquals(12, (int) details.getBatteries().get(0).getValue());
	}

	private static InputStream stream(String json) {
		// Every single quote becomes a double quote, so the test JSON cannot hold an apostrophe
		// inside its text.
		return new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void removeAFoodTrackedThroughTheApp() {
		paidAnn();
		// Searches from the launch screen's text box through the keyboard's search action.
		AutoCompleteTextView search = launch().findViewById(R.id.searchText);
		search.setText("Apple");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity found = next();
		waitForRow(found, "Apple");
		clickRow(found, "Apple");
		Activity food = next();
		click(food, R.id.headerButton);
		// Tracking the food opens a dialog; skipping it leads to the today screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.skip_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.skip_btn).performClick();
		Activity today = next();
		// The apple adds 95 kcal, so 509 + 95 = 604, leaving 69% of the goal.
		waitForRow(today, "Calories|604 kcal|69%|");

		Activity diary = start(tab(historyTabs(today), HistoryTab.FOOD_DIARY));
		Calendar now = Calendar.getInstance(), tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// A window from tomorrow to today is refused with a toast.
		pickDays(diary, tomorrow, now);
		assertEquals(diary.getString(R.string.pickDateInvalid), ShadowToast.getTextOfLatestToast());
		pickDays(diary, now, now);
		Activity day = next();
		waitForRow(day, "Total calories: 604|");
		clickRow(day, "Apple");

		Activity details = next();
		String expected = "|Calories|95 kcal|Battery|Calories|Sugar|19 g|Salt|2 mg|Bad fat|0 g|Fiber|4 g|Protein|1 g|";
		// The screen text starts with the Remove header, the title and the name, then the nutrient
		// values; Pattern.quote keeps the '|' separators literal.
		waitFor(() -> text(details.findViewById(android.R.id.content)).matches("Remove\\|Food details\\|Apple\\|.*" + Pattern.quote(expected) + ".*"));
		// The user's own tracks show no add-comment button.
		assertFalse(details.findViewById(R.id.addCommentButton).isShown());
		click(details, R.id.headerButton);
		waitFor(details::isFinishing);

		// Restarting the day view from its intent reloads it from the server, which is back to 509
		// kcal without the apple.
		Activity back = start(day.getIntent());
		waitForRow(back, "Total calories: 509|");
		assertFalse(rows(back).toString().contains("Apple"));
		menu(back, R.id.todayItem);
		waitForRow(next(), "Calories|509 kcal|74%|");

		// a removal that fails: the error shows and the progress dialog goes
		clickRow(back, "Yogurt");
		Activity yogurt = next();
		waitFor(() -> text(yogurt.findViewById(R.id.foodName)).equals("Yogurt|"));
		// Stopping the server makes the removal request fail.
		ApiServer.stop();
		ShadowToast.reset();
		click(yogurt, R.id.headerButton);
		toast();
		// After the failure the progress dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
