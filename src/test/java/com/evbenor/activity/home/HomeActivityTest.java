/*
 * Launches the app and checks that its first screen is a HomeActivity showing the search box, the
 * voice button and the sign-up and login buttons, and that the visible items of its options menu
 * carry the expected titles in the expected order.
 */
package com.evbenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import com.evbenor.AppTestCase;
import com.evbenor.evbenor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class HomeActivityTest extends AppTestCase {

	@Test
	public void appStartsOnHomeWithSearchSignUpLoginAndMenu() {
		Activity home = launch();
		assertTrue(home instanceof HomeActivity);
		for (int id : new int[] { R.id.searchText, R.id.voiceButton, R.id.btn_signup, R.id.btn_login }) {
			assertTrue(home.findViewById(id).isShown());
		}
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		// Only visible items are collected, so hidden menu entries drop out, and assertEquals on
		// the lists also checks their order against the expected list.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				titles.add(menu.getItem(i).getTitle().toString());
			}
		}
		List<String> expected = new ArrayList<>();
		for (int id : new int[] { R.string.homeItem, R.string.recipesItem, R.string.todayItem, R.string.feedItem,
				R.string.moreItem, R.string.loginItem }) {
			expected.add(home.getString(id));
		}
		assertEquals(expected, titles);
	}
}
