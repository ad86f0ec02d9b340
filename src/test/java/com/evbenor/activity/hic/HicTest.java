/*
 * UI tests for the HIC login and its patient. They cover the patient details screen with age,
 * weight, height and body mass index, the patient's profile, and sending a free message. They also
 * browse the patient's food diary, add a comment to one track, and then have the patient read it
 * from her messages. They reuse HistoryTest's row and text helpers and check the sent mail through
 * ApiServer.outbox().
 */
package com.evbenor.activity.hic;

import static com.evbenor.activity.history.HistoryTest.clickRow;
import static com.evbenor.activity.history.HistoryTest.pickDays;
import static com.evbenor.activity.history.HistoryTest.rows;
import static com.evbenor.activity.history.HistoryTest.tab;
import static com.evbenor.activity.history.HistoryTest.text;
import static com.evbenor.activity.history.HistoryTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.MessagesActivity;
import com.evbenor.activity.history.HistoryTab;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Dr. Green (HIC) and her patient Ann. */
public class HicTest extends AppTestCase {

	/** Logs the HIC in and opens Ann's details from the patients list. */
	private Activity ann() {
		login("dr.green@example.com", PASSWORD);
		Activity patients = next();
		// The patients list loads asynchronously; the row is matched by prefix.
		waitForRow(patients, "Smith, Ann|ann@example.com|(415)5551234|");
		clickRow(patients, "Smith, Ann");
		return next();
	}

	/**
	 * Waits until a toast exists rather than reading it at once, because the toast can follow an
	 * asynchronous request.
	 */
	private static String toastAfterClick(Activity activity, int id) {
		ShadowToast.reset();
		click(activity, id);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void patientDetailsProfileAndFreeMessage() {
		Activity details = ann();
		// The expected age is computed at run time from the seeded birth date, so the assertion
		// holds in any year.
		int age = Period.between(LocalDate.of(1985, 4, 12), LocalDate.now()).getYears();
		waitFor(() -> text(details.findViewById(android.R.id.content)).contains("Smith, Ann|Telephone|(415)5551234|Email|ann@example.com|Gender|"
				+ age + " years old, Female|Weight|140 lbs|Height|5 ft 6 in|Body mass index|22.6|"));

		click(details, R.id.viewProfile);
		Activity profile = next();
		// The 74% matches the 1491 kcal left of the 2000 kcal goal after 509 eaten.
		waitForRow(profile, "Calories|509 kcal|74%|1491 kcal left|2000 kcal|");
		// The last row is the health footer; (?s) lets .* run across line breaks between its
		// sections.
		String footer = rows(profile).get(rows(profile).size() - 1);
		assertTrue(footer, footer.matches("(?s)Health\\|Allergies\\|Peanuts.*\\|Intolerances\\|Lactose.*\\|Food preferences\\|Broccoli.*"));

		click(details, R.id.sendButton);
		Activity send = next();
		// An empty message is refused with a toast.
		assertEquals(send.getString(R.string.mailRequired), toastAfterClick(send, R.id.headerButton));
		type(send, R.id.comment, "Drink more water");
		assertEquals(send.getString(R.string.mailSent), toastAfterClick(send, R.id.headerButton));
		assertTrue(send.isFinishing());
		// The server's outbox records the mail with its recipient, the sender's name and the text.
		assertEquals("[To ann@example.com from Grace Green: Drink more water]", ApiServer.outbox().toString());
	}

	@Test
	public void patientHistoryAndFoodDiaryComment() {
		Activity details = ann();
		click(details, R.id.viewHistory);
		// Starts the food diary tab from its intent on the history host.
		Activity diary = start(tab(next(), HistoryTab.FOOD_DIARY));
		// Today to today selects a single day.
		pickDays(diary, Calendar.getInstance(), Calendar.getInstance());
		Activity day = next();
		waitForRow(day, "Total calories: 509|");
		clickRow(day, "Yogurt");

		Activity track = next();
		// The comment button shows for the HIC once the track has loaded.
		waitFor(() -> track.findViewById(R.id.addCommentButton).isShown());
		assertTrue(text(track.findViewById(android.R.id.content)).contains("Yogurt|Meal|Breakfast|Time|08:00|Calories|149 kcal|"));
		click(track, R.id.addCommentButton);
		Activity comment = next();
		assertEquals(comment.getString(R.string.commentRequired), toastAfterClick(comment, R.id.headerButton));
		type(comment, R.id.comment, "Less sugar please");
		assertEquals(comment.getString(R.string.addFoodDiaryCommentSaved), toastAfterClick(comment, R.id.headerButton));
		assertTrue(comment.isFinishing());
		// Reopening the track with the same intent shows the saved comment, and the add button is
		// hidden.
		Activity again = start(track.getIntent());
		waitFor(() -> text(again.findViewById(R.id.longComment)).equals("Less sugar please|"));
		assertFalse(again.findViewById(R.id.addCommentButton).isShown());

		// the patient reads it in her messages, and opens the track from there
		EvbeNorAplication.get().detachUser();
		login("ann@example.com", PASSWORD);
		Activity messages = start(MessagesActivity.class);
		waitFor(() -> rows(messages).toString().contains("Less sugar please"));
		// The row is found by its content, since its position among the seeded messages is not
		// fixed.
		clickRow(messages, rows(messages).stream().filter(row -> row.contains("Less sugar please")).findFirst().get());
		Activity opened = next();
		waitFor(() -> text(opened.findViewById(R.id.longComment)).equals("Less sugar please|"));
		// The patient cannot add a comment either.
		assertFalse(opened.findViewById(R.id.addCommentButton).isShown());
	}
}
