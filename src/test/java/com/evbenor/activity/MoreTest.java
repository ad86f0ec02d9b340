/*
 * Tests the More screen opened from the options menu. For a paid user each row opens its screen
 * and the status row shows an expiry date. For a signed-out user the status row asks for a login,
 * the FAQ and email rows carry links, and Dine with Friends shows a prompt.
 */
package com.evbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.activity.history.HistoryTabActivity;
import com.evbenor.activity.profile.EditProfileActivity;
import com.evbenor.activity.searchfood.DineWithFriendsActivity;
import com.evbenor.activity.searchfood.SearchFoodActivity;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import org.junit.Test;

public class MoreTest extends AppTestCase {

	/** Opens More from the options menu of the given screen. */
	private MoreActivity more(Activity from) {
		shadowOf(from).clickMenuItem(R.id.moreItem);
		return next();
	}

	/**
	 * Reads the title inside a row. It is package-visible because SubscriptionTest reads the
	 * status row through it.
	 */
	static String row(Activity more, int row) {
		return ((TextView) more.findViewById(row).findViewById(R.id.title)).getText().toString();
	}

	private static String link(Activity more, int row) {
		TextView text = (TextView) more.findViewById(row).findViewById(R.id.title);
		// Takes the URL of the first URLSpan in the title. The text must be Spanned with at least
		// one link, or the cast or the index fails.
		return ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL();
	}

	@Test
	public void rowsOpenTheirScreensForASubscriber() {
		ApiServer.markPaid("ann@example.com");
		MoreActivity more = more(login("ann@example.com", PASSWORD));
		// Matches two-digit date fields, a four-digit year, then hours and minutes, without fixing
		// their values.
		assertTrue(row(more, R.moreItems.subscriptionStatus).matches("Subscription Expires: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		int[] rows = { R.moreItems.searchForFood, R.moreItems.FoodNearMe, R.moreItems.DineWithFriends, R.moreItems.UserProfile,
				R.moreItems.UserHistory };
		Class<?>[] screens = { SearchFoodActivity.class, FoodNearMeActivity.class, DineWithFriendsActivity.class,
				EditProfileActivity.class, HistoryTabActivity.class };
		// rows and screens are parallel arrays: each click must queue an intent for the screen at
		// the same index.
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
	}

	@Test
	public void signedOutUserGetsTheSignUpPromptAndTheLinks() {
		MoreActivity more = more(launch());
		assertEquals("To see subscription status, please log in.", row(more, R.moreItems.subscriptionStatus));
		assertEquals("http://foodapp.example/about/faq", link(more, R.moreItems.FAQ));
		assertEquals("mailto:contact@foodapp.example", link(more, R.moreItems.EmailUs));
		// For a signed-out user this row opens no screen but shows the more_pop_up dialog.
		click(more, R.moreItems.DineWithFriends);
		assertEquals(more.getString(R.string.more_pop_up), dialogMessage());
	}
}
