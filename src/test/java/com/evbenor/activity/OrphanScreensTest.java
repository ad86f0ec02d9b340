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

	private static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	private void assertOpens(Class<?> screen) {
		assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void signUpEndsOnTheDashboardWhichReachesProfileMessagesLocationAndRecipes() {
		click(launch(), R.id.btn_signup);
		Activity signUp = next();
		int[] fields = { R.id.firstName, R.id.lastName, R.id.email, R.id.zipCode, R.id.password, R.id.reEnterPassword,
				R.id.birthDate, R.id.telephoneArea, R.id.telephone };
		String[] values = { "Eve", "Stone", "eve@example.com", "10001", PASSWORD, PASSWORD, "04/12/1990", "212", "5551234" };
		for (int i = 0; i < fields.length; i++) {
			type(signUp, fields[i], values[i]);
		}
		click(signUp, R.id.radioFemale);
		click(signUp, R.id.signupButton);
		Intent terms = nextIntent();
		click(start(terms), R.id.accept);
		shadowOf(signUp).receiveResult(terms, Activity.RESULT_OK, null);
		DashboardActivity dashboard = next();
		assertEquals(dashboard.getString(R.string.successfulRegistrationMessage), dialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertOpens(EditProfileActivity.class);
		click(dashboard, R.id.messages);
		assertOpens(MessagesActivity.class);
		click(dashboard, R.id.changeLocation);
		assertOpens(ChangeLocationActivity.class);
		click(dashboard, R.id.myFood);
		click(next(), R.id.add);
		assertOpens(AddAMealActivity.class);
	}

	@Test
	public void moreOpensHelpAndTheSignUpPromptOffersFacebook() {
		shadowOf(launch()).clickMenuItem(R.id.moreItem);
		Activity more = next();
		click(more, R.moreItems.UserHistory);
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent home = nextIntent();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("fblogin", home.getStringExtra("fblogin"));
		start(home);
		click(more, R.id.headerButton);
		assertEquals(HelpActivity.class, next().getClass());
	}
}
