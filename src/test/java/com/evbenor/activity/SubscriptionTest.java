/*
 * Covers buying a plan from the More screen. An unpaid user reaches the plans through a prompt,
 * and the purchase is refused. A user the server has marked paid ends up active, with an expiry
 * date in the status row. buy starts the plans screen, waits for the list and presses buy.
 */
package com.evbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import org.junit.Test;

public class SubscriptionTest extends AppTestCase {

	private MoreActivity more() {
		shadowOf(login("ann@example.com", PASSWORD)).clickMenuItem(R.id.moreItem);
		return next();
	}

	private static String status(Activity more) {
		return MoreTest.row(more, R.moreItems.subscriptionStatus);
	}

	/** Opens the plans, waits for them and buys the first one. */
	private SubscriptionActivity buy(Intent intent) {
		SubscriptionActivity plans = start(intent);
		// The plan list is filled after a server call, so the test waits until the ListView has
		// rows.
		waitFor(() -> ((ListView) plans.findViewById(android.R.id.list)).getCount() > 0);
		assertFalse(((TextView) plans.findViewById(R.id.subscriptionType)).getText().toString().isEmpty());
		click(plans, R.id.btnBuy);
		return plans;
	}

	@Test
	public void unpaidUserIsRefusedAndStaysUnpaid() {
		MoreActivity more = more();
		// This is the status text for a logged-in user without a subscription.
		assertEquals("Subscribe for full access.", status(more));
		click(more, R.moreItems.searchForFood);
		assertEquals(more.getString(R.string.new_subscription_pop_up), dialogMessage());
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		buy(nextIntent());
		assertEquals("Payment could not be verified", toast());
		// The refused purchase must leave the stored user inactive, so the recipe item still shows
		// the prompt.
		assertEquals(0, EvbeNorAplication.get().getUser_2().getIsActive());
		shadowOf(more).clickMenuItem(R.id.recipeItem);
		assertEquals(more.getString(R.string.new_subscription_pop_up), dialogMessage());
	}

	@Test
	public void purchaseSucceedsOnceTheServerHasMarkedTheUserPaid() {
		MoreActivity more = more();
		// ann is marked paid only after login, so the app's stored user becomes active only
		// through the purchase flow.
		ApiServer.markPaid("ann@example.com");
		more.findViewById(R.moreItems.subscriptionStatus).findViewById(R.id.buyBtn).performClick();
		Intent intent = nextIntent();
		// The buy button in the status row asks the plans screen for the extend title.
		assertEquals(R.string.subscriptionTitleExtend, intent.getIntExtra(SubscriptionActivity.TITLE, 0));
		SubscriptionActivity plans = buy(intent);
		// Waits for the plans screen to finish, then passes its result code to More by hand. The
		// user must now be active, with an expiry date in the status row.
		waitFor(plans::isFinishing);
		shadowOf(more).receiveResult(intent, shadowOf(plans).getResultCode(), null);
		assertEquals(1, EvbeNorAplication.get().getUser_2().getIsActive());
		assertTrue(status(more).matches("Subscription Expires: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
	}
}
