/*
 * Reaches screens that other screens link to. The Home menu item takes a logged-in end user to the
 * dashboard, whose buttons open profile, messages, location and, through My food, meal adding.
 * From More, the History prompt leads home with the fblogin extra, and the header button opens
 * help.
 */
package com.evbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evbenor.AppTestCase;
import com.evbenor.activity.addmeal.AddAMealActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.activity.home.HomeActivity;
import com.evbenor.activity.profile.EditProfileActivity;
import com.evbenor.evbenor.R;
import com.evbenor.help.HelpActivity;

import org.junit.Test;

public class OrphanScreensTest extends AppTestCase {

	/**
	 * Presses a button of the latest showing AlertDialog, then runs the main looper so the work of
	 * its click is done.
	 */
	private static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	private void assertOpens(Class<?> screen) {
		assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void menuHomeTakesAnEndUserToTheDashboardWhichReachesProfileMessagesLocationAndRecipes() {
		login("ann@example.com", PASSWORD);
		Activity feed = next();
		shadowOf(feed).clickMenuItem(R.id.homeItem);
		DashboardActivity dashboard = next();
		click(dashboard, R.id.editProfile);
		assertOpens(EditProfileActivity.class);
		click(dashboard, R.id.messages);
		// Messages is started and checked by its class, not only by its intent.
		assertEquals(MessagesActivity.class, next().getClass());
		click(dashboard, R.id.changeLocation);
		assertOpens(ChangeLocationActivity.class);
		click(dashboard, R.id.myFood);
		// My food opens a screen whose add button leads on to AddAMealActivity.
		click(next(), R.id.add);
		assertOpens(AddAMealActivity.class);
	}

	@Test
	public void moreOpensHelpAndTheSignUpPromptOffersFacebook() {
		shadowOf(launch()).clickMenuItem(R.id.moreItem);
		Activity more = next();
		click(more, R.moreItems.UserHistory);
		// The negative button of the History prompt is the one that sends the user home with
		// fblogin set.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent home = nextIntent();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("fblogin", home.getStringExtra("fblogin"));
		start(home);
		// The More screen stays usable after home is started, so its header button is clicked on
		// it.
		click(more, R.id.headerButton);
		assertEquals(HelpActivity.class, next().getClass());
	}
}
