/*
 * Robolectric UI tests that drive the recipe screens end to end against the local ApiServer. They
 * cover the subscription gate on My recipes, editing a recipe from its details, creating a recipe
 * with a picture and an ingredient, copying a feed item and deleting it, and paging and rating in
 * the feed. Each test logs in through the AppTestCase helpers and opens screens with menu items or
 * clicks. It takes each started activity with next(), or starts it from nextIntent(), and polls
 * with waitFor while list loads finish. Results between screens are passed back explicitly with
 * returnResult.
 */
package com.evbenor.activity.addmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenor.AppTestCase;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.identifyfood.FoodDetailsActivity;
import com.evbenor.domain.Food;
import com.evbenor.domain.FoodTrack;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.MealType;
import com.evbenor.domain.service.APIService;
import com.evbenor.evbenor.R;
import com.evbenor.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My recipes, create, edit, copy and delete a recipe, and the feed. */
public class RecipeTest extends AppTestCase {

	/**
	 * Shared lookup for the list view of every screen used here, all of which expose it under
	 * android.R.id.list.
	 */
	private static ListView list(Activity a) {
		return a.findViewById(android.R.id.list);
	}

	/** Names of the foods or ingredients in the screen's list (header and footer rows left out). */
	private static List<String> names(Activity a) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list(a).getAdapter();
		// The adapter null check covers a screen whose list is not filled yet: the result is then
		// empty, which waitFor conditions treat as not ready.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			// Rows whose item is neither a Food nor an Ingredient are skipped, so positions in the
			// returned list can differ from adapter positions.
			if (o instanceof Food || o instanceof Ingredient) {
				names.add(o instanceof Food ? ((Food) o).getName() : ((Ingredient) o).getName());
			}
		}
		return names;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Resets the recorded toasts first, so the text returned can only come from this click and not
	 * from an earlier toast.
	 */
	private static String toastOf(View clicked) {
		ShadowToast.reset();
		clicked.performClick();
		return toast();
	}

	/** Hands the result that {@code from} finished with to {@code to}, which started it with {@code intent}. */
	private static void returnResult(Activity from, Intent intent, Activity to) {
		// The code and data are read from the finished activity's shadow, as it passed them to
		// setResult. idle() then runs the looper so the receiver's onActivityResult and any reload
		// it starts get processed.
		shadowOf(to).receiveResult(intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/**
	 * Marking the account paid before login lets the subscription check pass; the screen opened
	 * after login is the feed.
	 */
	private Activity feedOfPaidAnn() {
		ApiServer.markPaid("ann@example.com");
		login("ann@example.com", PASSWORD);
		return next();
	}

	/**
	 * Fires the My recipes item straight on the given screen, with no inflated menu.
	 */
	private void myRecipes(Activity from) {
		from.onOptionsItemSelected(new RoboMenuItem(R.id.recipeItem));
	}

	@Test
	public void myRecipesNeedAnActiveSubscription() {
		// Without markPaid the seeded user is unpaid, so My recipes shows the subscription pop-up
		// instead of opening the list.
		login("ann@example.com", PASSWORD);
		myRecipes(next());
		assertEquals(EvbeNorAplication.get().getString(R.string.new_subscription_pop_up), dialogMessage());
	}

	@Test
	public void myRecipesSortedOpenDetailsWhereAnEditShows() {
		myRecipes(feedOfPaidAnn());
		MyFoodResultsActivity mine = next();
		assertEquals(List.of("Fruit yogurt bowl", "PB&J Sandwich"), names(mine));
		// Position 1 is the second recipe, "PB&J Sandwich", whose name the edit screen shows
		// below.
		shadowOf(list(mine)).performItemClick(1);
		Intent toDetails = nextIntent();
		FoodDetailsActivity details = start(toDetails);
		// The recipe has two ingredients; waiting for both ensures it has loaded before its edit
		// button is used.
		waitFor(() -> names(details).size() == 2);
		click(details, R.id.headerButton);
		Intent toEdit = nextIntent();
		AddAMealActivity edit = start(toEdit);
		assertEquals("PB&J Sandwich", text(edit.findViewById(R.id.recipeName)));
		type(edit, R.id.recipeName, "Apple toast");
		type(edit, R.id.recipePortions, "3");
		click(edit, R.id.headerButton);
		waitFor(edit::isFinishing);
		// The edit screen finished after saving; its result goes to details, which should reload
		// with the new name and portions.
		returnResult(edit, toEdit, details);
		waitFor(() -> text(details.findViewById(R.id.foodName)).equals("Apple toast"));
		// Portions typed as "3" come back shown as a decimal, "3.0".
		assertEquals("3.0", text(details.findViewById(R.id.portion_text)));
		details.onBackPressed();
		// Keeps the old adapter so the wait below can tell when My recipes has rebuilt its list
		// after details returns.
		ListAdapter before = mine.getListAdapter();
		returnResult(details, toDetails, mine);
		waitFor(() -> mine.getListAdapter() != before);
		// The edited recipe keeps its position; only its name changed.
		assertEquals(List.of("Fruit yogurt bowl", "Apple toast"), names(mine));
		// Sorting by name moves "Apple toast" before "Fruit yogurt bowl".
		click(mine, R.id.myFoodSortingByFoodName);
		waitFor(() -> names(mine).equals(List.of("Apple toast", "Fruit yogurt bowl")));
		// reload runs the recipe search again, in the server's order
		click(mine, R.id.headerButton);
		waitFor(() -> names(mine).equals(List.of("Fruit yogurt bowl", "Apple toast")));
	}

	@Test
	public void createRecipeWithPictureAndIngredient() throws Exception {
		feedOfPaidAnn();
		Activity myFood = start(MyFoodActivity.class);
		click(myFood, R.id.add);
		AddAMealActivity meal = next();
		// Saving with no name is refused with a toast, and the screen stays open.
		assertEquals(meal.getString(R.string.requiredRecipeName), toastOf(meal.findViewById(R.id.headerButton)));
		type(meal, R.id.recipeName, "Banana milk");
		type(meal, R.id.recipePortions, "2");
		click(meal, R.id.addPicture);
		Intent toPicture = nextIntent();
		PictureMenuActivity picture = start(toPicture);
		// Choosing from the library makes the picture screen start a picker, which the test
		// answers itself below.
		click(picture, R.id.chooseFromLibrary);
		// A real 8 by 8 PNG in the cache dir gives the picture screen a decodable file behind the
		// returned Uri.
		File png = new File(meal.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// nextIntent() here is the picker started by chooseFromLibrary. The OK result carries the
		// file Uri as data, then the picture screen's own result goes back to the meal screen.
		shadowOf(picture).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		returnResult(picture, toPicture, meal);
		click(meal, R.id.addIngredient);
		SearchIngredientActivity search = next();
		type(search, R.id.searchText, "Banana");
		click(search, R.id.searchButton);
		waitFor(() -> names(search).equals(List.of("Banana")));
		shadowOf(list(search)).performItemClick(0);
		Dialog quantity = dialog();
		// An empty quantity and a non-number get the same toast, and the dialog stays open for the
		// next try.
		for (String bad : new String[] { "", "abc" }) {
			((TextView) quantity.findViewById(R.id.ingredientQuantity)).setText(bad);
			assertEquals(meal.getString(R.string.requiredIngredientQuantity), toastOf(quantity.findViewById(R.id.ok)));
		}
		((TextView) quantity.findViewById(R.id.ingredientQuantity)).setText("2");
		// A valid quantity closes the search screen and adds the ingredient to the meal's list.
		quantity.findViewById(R.id.ok).performClick();
		assertTrue(search.isFinishing());
		assertEquals(List.of("Banana"), names(meal));
		assertEquals(meal.getString(R.string.recipeSuccessfullySaved), toastOf(meal.findViewById(R.id.headerButton)));
		assertTrue(meal.isFinishing());
		myRecipes(myFood);
		MyFoodResultsActivity mine = next();
		// The new recipe comes first, ahead of the two seeded ones.
		assertEquals(List.of("Banana milk", "Fruit yogurt bowl", "PB&J Sandwich"), names(mine));
		// The uploaded picture leaves the new recipe with a non-empty external file URL.
		assertFalse(((Food) list(mine).getItemAtPosition(0)).getImage().getExternalFileURL().isEmpty());
	}

	@Test
	public void copyARecipeFromTheFeedThenDeleteItFromMyRecipes() {
		Activity feed = feedOfPaidAnn();
		// The feed loads asynchronously, so the item's index among the food rows is looked up
		// rather than fixed.
		waitFor(() -> names(feed).contains("Chicken rice bowl"));
		shadowOf(list(feed)).performItemClick(names(feed).indexOf("Chicken rice bowl"));
		FoodDetailsActivity details = next();
		// On a feed item the header button opens a save dialog prefilled with the item's name.
		details.findViewById(R.id.headerButton).performClick();
		Dialog save = ShadowDialog.getLatestDialog();
		assertEquals("Chicken rice bowl", text(save.findViewById(R.id.receipe_title)));
		((TextView) save.findViewById(R.id.receipe_title)).setText("My bowl");
		assertEquals("Receipe Saved Successfully", toastOf(save.findViewById(R.id.ok_button)));
		myRecipes(feed);
		MyFoodResultsActivity mine = next();
		assertEquals(List.of("My bowl", "Fruit yogurt bowl", "PB&J Sandwich"), names(mine));
		// Long-pressing the first row, the copied recipe, opens a menu whose first item deletes
		// it.
		list(mine).getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Reset before the menu click, so the toast checked next comes from the delete.
		ShadowToast.reset();
		shadowOf(menu).clickOnItem(0);
		assertEquals("Recipe deleted", toast());
		// The list updates in place without reopening the screen.
		assertEquals(List.of("Fruit yogurt bowl", "PB&J Sandwich"), names(mine));
		// Reopening My recipes shows that the deletion reached the server, not just the adapter.
		myRecipes(feed);
		assertEquals(List.of("Fruit yogurt bowl", "PB&J Sandwich"), names(next()));
	}

	@Test
	public void feedForEveryoneAndMePagesAtTheEndAndRates() {
		// Opens the feed from the launch screen with nobody logged in.
		launch().onOptionsItemSelected(new RoboMenuItem(R.id.feedItem));
		Activity anonymous = next();
		// Clicking Everyone before the first load finishes still ends with the nine-item anonymous
		// feed.
		click(anonymous, R.id.everyone); // before the feed has loaded
		waitFor(() -> names(anonymous).size() == 9);
		ApiServer.markPaid("ann@example.com");
		login("ann@example.com", PASSWORD);
		// Ann eats 12 more foods, so everyone's feed has 22: a full first page and a second one.
		APIService api = EvbeNorAplication.get().getInjector().getInstance(APIService.class);
		// Each call records one eaten food for the logged-in user through the injected APIService,
		// bypassing the UI.
		for (int id : new int[] { 103, 104, 106, 107, 108, 109, 110, 111, 114, 118, 119, 203 }) {
			api.trackFoodEaten(new FoodTrack(new Food(id, null, "", false), "", "1", MealType.LUNCH, null));
		}
		ListActivity feed = next();
		// The first page holds 20 items.
		waitFor(() -> names(feed).size() == 20);
		ListAdapter everyone = feed.getListAdapter();
		// Binding the last row of the first page, position 19, is what triggers the load of the
		// next page.
		everyone.getView(19, null, list(feed));
		waitFor(() -> everyone.getCount() == 22);
		// The second page's two items are appended after the first 20.
		assertEquals(List.of("Whole milk", "Pasta"), names(feed).subList(20, 22));
		Food first = (Food) everyone.getItem(0);
		// Tapping the small apple rates the first food. The Food held by the adapter is updated in
		// place, so first shows the new apple rating.
		everyone.getView(0, null, list(feed)).findViewById(R.id.small_apple).performClick();
		waitFor(() -> first.getRatingFruit().getRatingApple().equals("1"));
		// The latest dialog now belongs to the earlier loads; a newer one marks the Me load
		// started below.
		Dialog loaded = ShadowDialog.getLatestDialog();
		click(feed, R.id.me);
		// back to everyone while my feed loads: that load fills my list only
		click(feed, R.id.everyone);
		// Waits until the Me load's progress dialog has appeared and been dismissed, so that load
		// has completed.
		waitFor(() -> ShadowDialog.getLatestDialog() != loaded && !ShadowDialog.getLatestDialog().isShowing());
		// The finished Me load did not replace the Everyone adapter on screen.
		assertSame(everyone, feed.getListAdapter());
		click(feed, R.id.me);
		waitFor(() -> feed.getListAdapter() != everyone);
		assertEquals(20, names(feed).size());
		// Me shows the user's own foods, such as "PB&J Sandwich", and not others', such as
		// "Chicken rice bowl".
		assertTrue(names(feed).contains("PB&J Sandwich"));
		assertFalse(names(feed).contains("Chicken rice bowl"));

		// a rating that fails: the error shows and the rating's progress bar goes
		View row = feed.getListAdapter().getView(0, null, list(feed));
		// Stopping the server makes the rating request fail.
		ApiServer.stop();
		ShadowToast.reset();
		row.findViewById(R.id.small_tomato).performClick();
		toast();
		assertEquals(View.GONE, row.findViewById(R.id.rating_progress_bar).getVisibility());
	}
}
