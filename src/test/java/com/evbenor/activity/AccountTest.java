/*
 * Drives the account flows through the real screens against the loopback API server. It covers
 * sign-up with the date picker and the terms screen, field checks, login by user type, logout,
 * password reset, the forced logout on special server statuses and the Facebook button. Before
 * each test the screen registry is replaced by reflection. Results of child screens are passed
 * back to their callers with receiveResult. restart builds a second application object over the
 * same storage, to check what a new process would read.
 */
package com.evbenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.addmeal.MyFeedFoodItemsActivity;
import com.evbenor.activity.common.ActivityLifecycleManager;
import com.evbenor.activity.fic.FicFoodItemsSearchActivity;
import com.evbenor.activity.hic.SearchPatientsActivity;
import com.evbenor.activity.dashboard.DashboardActivity;
import com.evbenor.activity.profile.EditProfileActivity;
import com.evbenor.commons.util.PropertiesUtils;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.User;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	/**
	 * Robolectric keeps the app's statics from test to test: the screen registry is made to listen on
	 * this test's application, as in a new process.
	 */
	@Before
	public void newLifecycleManager() throws Exception {
		// The no-argument constructor is private, so reflection calls it and writes the new object
		// into the static field instance.
		Constructor<ActivityLifecycleManager> create = ActivityLifecycleManager.class.getDeclaredConstructor();
		create.setAccessible(true);
		Field instance = ActivityLifecycleManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, create.newInstance());
	}

	@Test
	public void signUpFromHomeThroughTermsOfUse() {
		SignUpActivity signUp = fillSignUp("new@example.com");
		click(signUp, R.id.birthDate);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		// DatePicker months are zero-based: month 6 is July, which the field shows as 07/04/1990.
		picker.updateDate(1990, 6, 4);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07/04/1990", text(signUp, R.id.birthDate));
		click(signUp, R.id.signupButton);
		// Only the intent is taken here. The test starts the terms screen itself and later uses
		// the same intent to hand the result back to signUp.
		Intent termsIntent = nextIntent();
		TermsOfUseActivity terms = start(termsIntent);
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.termsOfUseWebview)).getLastLoadDataWithBaseURL().data
				.contains("Terms of use"));
		click(terms, R.id.accept);
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		// Handing RESULT_OK to signUp by hand is what sends the registration and opens the
		// dashboard.
		shadowOf(signUp).receiveResult(termsIntent, Activity.RESULT_OK, null);
		DashboardActivity dashboard = next();
		assertTrue(signUp.isFinishing());
		assertEquals(dashboard.getString(R.string.successfulRegistrationMessage), dialogMessage());
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing OK on the welcome dialog must open profile editing.
		assertEquals(EditProfileActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("new@example.com", EvbeNorAplication.get().getUser_2().getUsername());
	}

	@Test
	public void signUpShowsWhatIsWrong() {
		SignUpActivity signUp = fillSignUp("new@example.com");
		// Each case fixes the error before it and breaks one more field, so every click's toast
		// names the next check in turn. toastAfterClick clears old toasts first.
		assertEquals(signUp.getString(R.string.requiredBirthDate), toastAfterClick(signUp, R.id.signupButton));
		type(signUp, R.id.birthDate, "07/04/1990");
		type(signUp, R.id.firstName, "");
		assertEquals(signUp.getString(R.string.requiredFirstname), toastAfterClick(signUp, R.id.signupButton));
		type(signUp, R.id.firstName, "Nina");
		type(signUp, R.id.email, "new.example.com");
		assertEquals(signUp.getString(R.string.invalidEmail), toastAfterClick(signUp, R.id.signupButton));
		type(signUp, R.id.email, "ann@example.com");
		type(signUp, R.id.reEnterPassword, "other1");
		assertEquals(signUp.getString(R.string.differentPasswords), toastAfterClick(signUp, R.id.signupButton));
		type(signUp, R.id.reEnterPassword, PASSWORD);
		type(signUp, R.id.telephone, "");
		assertEquals(signUp.getString(R.string.requiredTelephone), toastAfterClick(signUp, R.id.signupButton));
		type(signUp, R.id.telephone, "5551234");
		// terms cancelled: no sign-up; then accepted: the server refuses a registered email
		click(signUp, R.id.signupButton);
		Intent termsIntent = nextIntent();
		TermsOfUseActivity terms = start(termsIntent);
		// Clears earlier toasts so the cancel message is the one read.
		ShadowToast.reset();
		click(terms, R.id.cancel);
		assertEquals(signUp.getString(R.string.termsOfUseCancelMsg), toast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
		shadowOf(signUp).receiveResult(termsIntent, Activity.RESULT_CANCELED, null);
		ShadowToast.reset();
		shadowOf(signUp).receiveResult(termsIntent, Activity.RESULT_OK, null);
		assertEquals("Email already registered", toast());
		assertNull(EvbeNorAplication.get().getUser_2());
	}

	@Test
	public void loginGoesOnByUserTypeAndSurvivesRestart() {
		String[][] logins = { { "chef@example.com", FicFoodItemsSearchActivity.class.getName() },
				{ "dr.green@example.com", SearchPatientsActivity.class.getName() },
				{ "ann@example.com", MyFeedFoodItemsActivity.class.getName() } };
		// Only ann is marked paid, which later makes her active with an expiry date.
		ApiServer.markPaid("ann@example.com");
		for (String[] user : logins) {
			// detachUser drops the previous login, so each pass starts signed out.
			EvbeNorAplication.get().detachUser();
			login(user[0], PASSWORD);
			assertEquals(user[1], nextIntent().getComponent().getClassName());
		}
		// After the loop the stored user is the last one logged in, ann.
		User ann = EvbeNorAplication.get().getUser_2();
		assertTrue(ann instanceof EndUser);
		assertEquals(1, ann.getIsActive());
		assertTrue(ann.getSubscriptionExpiryDate().length() > 0);
		// The new application object must read the same username, token and active flag from
		// storage.
		User restored = restart().getUser_2();
		assertEquals("ann@example.com", restored.getUsername());
		assertEquals(ann.getAccessToken(), restored.getAccessToken());
		assertEquals(1, restored.getIsActive());
	}

	@Test
	public void wrongPasswordFromMenuShowsServerMessage() {
		Activity home = launch();
		// This time login starts from the options menu, not the home button.
		shadowOf(home).clickMenuItem(R.id.loginItem);
		Activity login = next();
		type(login, R.id.username, "ann@example.com");
		type(login, R.id.password, "wrong1");
		click(login, R.id.loginButton);
		assertEquals("Invalid email or password", toast());
		assertNull(EvbeNorAplication.get().getUser_2());
	}

	@Test
	public void logoutFromMenu() {
		login("ann@example.com", PASSWORD);
		Activity home = launch();
		// visible builds a fresh menu each time, so it reflects the login state at that moment.
		assertTrue(visible(home, R.id.logoutItem));
		shadowOf(home).clickMenuItem(R.id.logoutItem);
		assertNull(EvbeNorAplication.get().getUser_2());
		assertTrue(visible(home, R.id.loginItem));
		assertFalse(visible(home, R.id.logoutItem));
		// Logout must also clear the stored user, so a new process starts signed out.
		assertNull(restart().getUser_2());
	}

	@Test
	public void forgotPassword() {
		Activity home = launch();
		click(home, R.id.btn_login);
		Activity login = next();
		click(login, R.id.forgotPassword);
		Activity forgot = next();
		type(forgot, R.id.email, "nobody@example.com");
		click(forgot, R.id.resetPasswordButton);
		assertEquals("No account for that email", toast());
		ShadowToast.reset();
		type(forgot, R.id.email, "ann@example.com");
		click(forgot, R.id.resetPasswordButton);
		assertEquals(forgot.getString(R.string.forgotPasswordMessage), toast());
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The first entry in the server's outbox must be the reset mail addressed to ann.
		assertTrue(ApiServer.outbox().get(0).startsWith("To ann@example.com"));
	}

	/** A 300 answer (session lost) and a 412 answer (app outdated) log the user out to Login, which shows why. */
	@Test
	public void lostSessionOrOutdatedAppLogsOutToLogin() throws Exception {
		// login returns the login screen, and its strings are used for the expected messages.
		Activity login = login("ann@example.com", PASSWORD);
		// Resetting the server while ann is logged in makes the app's next request fail as a lost
		// session.
		ApiServer.reset();
		// Starts the screen opened after login; its requests meet the reset server.
		next();
		awaitLogin();
		assertNull(EvbeNorAplication.get().getUser_2());
		assertEquals(login.getString(R.string.unAuthorizedClientMessage), alert());
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drops screens queued in the first round so the second round's next() doesn't pick one
		// up.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		login("ann@example.com", PASSWORD);
		// Frees the port, then binds a plain HttpServer to the same host and port from
		// serverApiURL. Every path gets HTTP 200 with no body, carrying 412 and a message in the
		// X-Ba headers, so the status the app must act on comes only from the headers.
		ApiServer.stop();
		URI url = URI.create(PropertiesUtils.getProperty("serverApiURL"));
		HttpServer newer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		newer.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("X-Ba-Statuscode", "412");
			exchange.getResponseHeaders().add("X-Ba-Statusmessage", "Please update the app");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		newer.start();
		try {
			next();
			awaitLogin();
			assertNull(EvbeNorAplication.get().getUser_2());
			assertEquals(login.getString(R.string.updateAppMessage), alert());
		} finally {
			// Runs even when an assertion fails, so the port is freed and the usual server runs
			// again for later tests.
			newer.stop(0);
			ApiServer.start();
		}
	}

	@Test
	public void facebookLoginEndsWithoutCrash() {
		Activity home = launch();
		click(home, R.id.btn_facebook);
		// The Facebook button must start no screen, keep home open and leave no user logged in.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(home.isFinishing());
		assertNull(EvbeNorAplication.get().getUser_2());
	}

	private SignUpActivity fillSignUp(String email) {
		Activity home = launch();
		click(home, R.id.btn_signup);
		SignUpActivity signUp = next();
		type(signUp, R.id.firstName, "Nina");
		type(signUp, R.id.lastName, "North");
		type(signUp, R.id.email, email);
		type(signUp, R.id.password, PASSWORD);
		type(signUp, R.id.reEnterPassword, PASSWORD);
		type(signUp, R.id.zipCode, "10001");
		type(signUp, R.id.telephoneArea, "212");
		type(signUp, R.id.telephone, "5551234");
		// Birth date stays empty so each test fills it its own way, by the picker or by typing.
		type(signUp, R.id.birthDate, "");
		click(signUp, R.id.radioFemale);
		return signUp;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toastAfterClick(Activity activity, int id) {
		ShadowToast.reset();
		click(activity, id);
		return toast();
	}

	private static String alert() {
		// Waits for an AlertDialog in particular, because dialog() would return any dialog that is
		// showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return dialogMessage();
	}

	private static boolean visible(Activity activity, int id) {
		Menu menu = new RoboMenu(activity);
		// The activity builds the menu here, so item visibility follows the current login state.
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id).isVisible();
	}

	/** Follows the started screens until the login screen, and starts it. */
	private void awaitLogin() {
		Intent intent;
		// Skips screens started on the way to Login. If Login never comes, nextIntent fails on its
		// time limit.
		do {
			intent = nextIntent();
		} while (!LoginActivity.class.getName().equals(intent.getComponent().getClassName()));
		start(intent);
	}

	/** A new process: a new application object over the same storage, created as the platform does. */
	private static EvbeNorAplication restart() {
		try {
			EvbeNorAplication app = new EvbeNorAplication();
			// attachBaseContext is protected in ContextWrapper, so reflection sets the base
			// context before onCreate, in the same order the platform uses.
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
			app.onCreate();
			return app;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
