/*
 * Navigation helpers that take the current activity from the application singleton and build an
 * explicit Intent from it to the target screen. Some overloads add extras or a request code, so
 * the target's result returns to the calling activity. Most overloads skip the launch when the
 * current activity already has the target's exact class, so a repeated tap does not stack a second
 * copy of the same screen. Home routing checks the attached user's concrete type. Screens that
 * need a signed-in user show a login dialog instead when no user is attached.
 */
package com.evbenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evbenor.activity.LoginActivity;
import com.evbenor.activity.MoreActivity;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.addmeal.AddAMealActivity;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.activity.fic.FicFoodItemsSearchActivity;
import com.evbenor.activity.hic.SearchPatientsActivity;
import com.evbenor.activity.home.HomeActivity;
import com.evbenor.evbenor.R;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.User;
import com.evbenor.ui.util.AlertDialogUtils;

import java.io.Serializable;

/**
 * Static helpers that start screens from whichever activity EvbeNorAplication currently records as
 * current; every method throws if no current activity has been set.
 */
public class ActivityLauncher {

	private static final String TAG = "ActivityLauncher";

	public static void launchLoginActivity() {
		launchActivity(LoginActivity.class);
	}

	public static void launchMoreActivity() {
		launchActivity(MoreActivity.class);
	}

	/**
	 * With no attached user, nothing is launched. The sign-up dialog with the recipes message is
	 * shown and the caller stays on its screen.
	 */
	public static void launchRecipesActivity() {
		if (EvbeNorAplication.get().getUser_2() != null) {
			launchActivity(AddAMealActivity.class);
		} else {
			AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.recipes_pop_up);
		}
	}

	/**
	 * Same guard as the recipes launcher, but the dialog carries the battery message.
	 */
	public static void launchTodayBatteriesActivity() {
		if ((EvbeNorAplication.get().getUser_2() != null)) {
			launchActivity(MyBatteriesActivity.class);
		} else {
			AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.battery_pop_up);
		}
	}

	public static void launchPictureMenuActivity() {
		launchActivity(PictureMenuActivity.class, PictureMenuActivity.SET_PICTURE);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the stack.
	 * Finishing the current activity as well means back does not return to the sign-up, login or
	 * logout screen. Unlike launchActivity, there is no same-class check here.
	 */
	public static void launchHomeActivityAfterSignUpLoginLogout() {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		Intent intent = new Intent(currentActivity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		currentActivity.startActivity(intent);
		currentActivity.finish();
	}

	/**
	 * The start screen depends on the user's runtime type: EndUser goes to the dashboard, FicUser
	 * to food item search and HicUSer to patient search. A null user fails every instanceof, so it
	 * falls through to the clear-top HomeActivity launch, as does any other User subtype.
	 */
	public static void launchHomeActivity() {
		User user = EvbeNorAplication.get().getUser_2();
		if (user instanceof EndUser) {
			launchActivity(DashboardActivity.class);
		} else if (user instanceof FicUser) {
			launchActivity(FicFoodItemsSearchActivity.class);
		} else if (user instanceof HicUSer) {
			launchActivity(SearchPatientsActivity.class);
		} else {
			launchHomeActivityAfterSignUpLoginLogout();
		}

	}

	public static void launchActivity(Class<? extends Activity> activityClass) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		// This is an exact class comparison, not instanceof, so a subclass of the target still
		// counts as different and is launched. When the classes are equal, the call does nothing.
		if (currentActivity.getClass() != activityClass) {
			Intent intent = new Intent(currentActivity, activityClass);
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * The requestCode is handed back to the current activity's onActivityResult when the target
	 * finishes with a result.
	 */
	public static void launchActivity(Class<? extends Activity> activityClass, int requestCode) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		if (currentActivity.getClass() != activityClass) {
			Intent intent = new Intent(currentActivity, activityClass);
			currentActivity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * This launcher has no same-class check, and it always adds an extra whose key and value are
	 * both "fblogin".
	 */
	public static void launchActivityHome(Class<? extends Activity> activityClass) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		Intent intent = new Intent(currentActivity, activityClass);
		intent.putExtra("fblogin", "fblogin");
		currentActivity.startActivity(intent);
	}

	public static void launchActivity(Class<? extends Activity> activityClass, String extraName, Serializable extraValue, int requestCode) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		if (currentActivity.getClass() != activityClass) {
			// The current class is logged only when a launch actually happens, because the log
			// call sits inside the same-class guard.
			Log.i(TAG, "Current Activity is - " + currentActivity.getClass().getName());
			Intent intent = new Intent(currentActivity, activityClass);
			intent.putExtra(extraName, extraValue);
			currentActivity.startActivityForResult(intent, requestCode);
		}
	}

	public static void launchActivity(Class<? extends Activity> activityClass, String extraName, Serializable extraValue) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		if (currentActivity.getClass() != activityClass) {
			Intent intent = new Intent(currentActivity, activityClass);
			intent.putExtra(extraName, extraValue);
			currentActivity.startActivity(intent);
		}
	}

	public static void launchActivity(Class<? extends Activity> activityClass, Bundle bundle) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		if (currentActivity.getClass() != activityClass) {
			Intent intent = new Intent(currentActivity, activityClass);
			intent.putExtras(bundle);
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * The body is identical to the Bundle overload of launchActivity, including the same-class
	 * guard.
	 */
	public static void launchRecentActivity(Class<? extends Activity> activityClass, Bundle bundle) {
		Activity currentActivity = EvbeNorAplication.get().getCurrentActivity();
		if (currentActivity.getClass() != activityClass) {
			Intent intent = new Intent(currentActivity, activityClass);
			intent.putExtras(bundle);
			currentActivity.startActivity(intent);
		}
	}
}
