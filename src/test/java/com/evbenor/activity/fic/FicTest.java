/*
 * UI test for the FIC login and its venue. It waits for the venue header, filters the menu by meal
 * type, food type and today, and opens the one matching item. It then searches for competitors
 * within a distance and checks their order by distance, by name and by rating. Rows and screens
 * are compared as the '|'-joined visible texts built by HistoryTest's helpers.
 */
package com.evbenor.activity.fic;

import static com.evbenor.activity.history.HistoryTest.clickRow;
import static com.evbenor.activity.history.HistoryTest.rows;
import static com.evbenor.activity.history.HistoryTest.text;
import static com.evbenor.activity.history.HistoryTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.evbenor.AppTestCase;
import com.evbenor.evbenor.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The chef of Green Bistro (FIC): its menu items, then the competitors near it. */
public class FicTest extends AppTestCase {

	/**
	 * Scans every spinner entry and selects the one equal to the label; if none is equal, the
	 * assertion fails because the selection cannot be that label.
	 */
	private static void select(Activity activity, int spinnerId, String label) {
		Spinner spinner = activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		assertEquals(label, spinner.getSelectedItem());
	}

	private static List<String> names(Activity results) {
		// A row starts with the item name followed by '|', so the name is everything before the
		// first '|'; a row without '|' makes substring throw.
		return rows(results).stream().map(row -> row.substring(0, row.indexOf('|'))).collect(Collectors.toList());
	}

	@Test
	public void menuItemsThenCompetitorsSorted() {
		login("chef@example.com", PASSWORD);
		Activity search = next();
		// The search screen is ready once the venue header text has loaded.
		waitFor(() -> text(search.findViewById(android.R.id.content)).startsWith("Ivy, Frank|Green Bistro|1 Market St"));
		select(search, R.id.spinnerMealType, "Lunch");
		select(search, R.id.spinnerFoodType, "Entree");
		click(search, R.id.dateToday);
		click(search, R.id.searchButton);
		Activity results = next();
		waitForRow(results, "Grilled chicken plate|Price: $12.50|Views: 1|Sold: 1|");
		// Only one row is expected because the search filters on meal type, food type and day.
		assertEquals(1, rows(results).size()); // today's lunch entrees: not the chicken salad (appetizer) nor the pasta (dinner)
		clickRow(results, "Grilled chicken plate");

		Activity compare = next();
		assertTrue(text(compare.findViewById(android.R.id.content)).startsWith("Today, Lunch, Entree|Grilled chicken plate|"));
		((SeekBar) compare.findViewById(R.id.distanceSeekBar)).setProgress(0);
		click(compare, R.id.searchButton);
		waitFor(() -> compare.getString(R.string.noResultsSearchToast).equals(ShadowToast.getTextOfLatestToast()));
		((SeekBar) compare.findViewById(R.id.distanceSeekBar)).setProgress(225);
		// Progress 225 shows as "2.50 miles"; the '|' that text() appends is stripped before
		// comparing.
		assertEquals("2.50 miles", text(compare.findViewById(R.id.distance)).replace("|", ""));
		click(compare, R.id.searchButton);

		Activity competitors = next();
		// Expected order by distance from the venue.
		List<String> byDistance = Arrays.asList("Banana", "Orange juice", "Peanut butter crackers", "Yogurt", "Shrimp tacos", "Cheese pizza");
		waitFor(() -> byDistance.equals(names(competitors)));
		// The fifth row in distance order, with its price, views and sold counts.
		assertEquals("Shrimp tacos|Price: $9.95|Views: 0|Sold: 1|", rows(competitors).get(4));
		click(competitors, R.id.venueFoodSortingByFoodName);
		waitFor(() -> Arrays.asList("Banana", "Cheese pizza", "Orange juice", "Peanut butter crackers", "Shrimp tacos", "Yogurt")
				.equals(names(competitors)));
		click(competitors, R.id.venueFoodSortingByRating);
		// Sorting by rating puts "Cheese pizza" first; only the top entry is checked.
		waitFor(() -> "Cheese pizza".equals(names(competitors).get(0)));
	}
}
