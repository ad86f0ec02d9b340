/*
 * Builds the search form for food items. It shows the FicUser's venue, lets the user pick a food
 * type and a meal type from spinners and a date range from radio buttons, and on Search sends
 * those three choices to the results screen in a Bundle. The profile loads on a background thread
 * through the profile use case. That use case reports back through the listener methods at the end
 * of the class, which show and dismiss a progress bar around the load.
 */
package com.evbenor.activity.fic;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.DateType;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.FoodType;
import com.evbenor.domain.MealType;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.usecase.FicProfileUseCase;
import com.evbenor.usecase.listener.FicProfileListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class FicFoodItemsSearchActivity extends AbstractActivity implements FicProfileListener {

	/**
	 * Bundle keys shared with the results screen, which reads its extras under these same names
	 * and passes them on again.
	 */
	protected static final String DATE = "date";

	protected static final String FOOD_TYPE = "foodType";

	protected static final String MEAL_TYPE = "mealType";

	/**
	 * The venue views stay at their layout defaults until a successful profile load fills them.
	 */
	@InjectView(R.id.venueImage)
	private RemoteImageView venueImage;

	@InjectView(R.id.venueName)
	private TextView venueName;

	@InjectView(R.id.venueAddress)
	private TextView venueAddress;

	@InjectView(R.id.searchButton)
	private Button searchButton;

	@Inject
	private FicProfileUseCase ficProfileUseCase;

	/**
	 * Holds the date range that Search sends; it starts at the default and changes only when a
	 * date radio button is clicked.
	 */
	private DateType date = DateType.getDefaultDateType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fic_food_items_search_activity);

		setSubHeaderTitle(R.id.fic_food_items_search_header, R.string.foodItemsSearchTitle);
		setSubHeaderTitle(R.id.fic_food_items_search_dish, R.string.foodItemsSearchDish);

		// The listener is registered before the background init starts, so no profile callback can
		// fire before this activity is listening.
		ficProfileUseCase.setListener(this);
		// init runs off the UI thread, so the listener callbacks below may arrive on a worker
		// thread and must post any UI work.
		ThreadUtils.execute(new Runnable() {
			public void run() {
				ficProfileUseCase.init();
			}
		});

		// Spinner items are the map's String labels in the map's key order, which is why the click
		// handler can cast the selected item to String.
		final MealTypeMap mealTypeMap = new MealTypeMap();
		final Spinner mealSpinner = (Spinner) findViewById(R.id.spinnerMealType);
		ArrayAdapter<Object> mealAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item,
				mealTypeMap.values().toArray());
		mealAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mealSpinner.setAdapter(mealAdapter);

		final FoodTypeMap foodTypeMap = new FoodTypeMap();
		final Spinner foodSpinner = (Spinner) findViewById(R.id.spinnerFoodType);
		ArrayAdapter<Object> foodAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item,
				foodTypeMap.values().toArray());
		foodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		foodSpinner.setAdapter(foodAdapter);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				// Spinner labels are turned back into their FoodType and MealType keys at click
				// time, so the Bundle carries keys rather than display text.
				bundle.putSerializable(FOOD_TYPE, toFoodType(foodTypeMap, (String) foodSpinner.getSelectedItem()));
				bundle.putSerializable(MEAL_TYPE, toMealType(mealTypeMap, (String) mealSpinner.getSelectedItem()));
				// Sends whatever date the last radio click stored, or the initial default if no
				// button was clicked.
				bundle.putSerializable(DATE, date);
				ActivityLauncher.launchActivity(FicFoodItemsSearchResultsActivity.class, bundle);
			}
		});

		// Exactly one of these five buttons is pre-checked: the one whose type equals the default.
		DateType defaultDateType = DateType.getDefaultDateType();
		initDateTypeButton(findView(R.id.dateAll), DateType.ALL, defaultDateType);
		initDateTypeButton(findView(R.id.dateToday), DateType.TODAY, defaultDateType);
		initDateTypeButton(findView(R.id.dateWeek), DateType.WEEK, defaultDateType);
		initDateTypeButton(findView(R.id.dateMonth), DateType.MONTH, defaultDateType);
		initDateTypeButton(findView(R.id.dateYear), DateType.YEAR, defaultDateType);

	}

	/**
	 * Wires a date-range radio button: it checks it if it is the default and makes a click store its
	 * DateType.
	 */
	private void initDateTypeButton(RadioButton dateTypeButton, final DateType dateType, DateType defaultDateType) {

		// Only the check mark is set here; the date field already starts at the default value.
		if (dateType.equals(defaultDateType)) {
			dateTypeButton.setChecked(true);
		}
		dateTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FicFoodItemsSearchActivity.this.date = dateType;
			}
		});
	}

	/**
	 * Scans every entry instead of doing a reverse lookup; if two types shared a label, the last
	 * one in key order would win, and a label with no match returns null.
	 */
	private FoodType toFoodType(FoodTypeMap foodTypeMap, String type) {

		FoodType selectedFoodType = null;
		for (FoodType foodType : foodTypeMap.keySet()) {
			if (foodTypeMap.get(foodType).equals(type)) {
				selectedFoodType = foodType;
			}
		}
		return selectedFoodType;
	}

	/**
	 * Uses the same scan as toFoodType: for example, the Lunch label matches only the LUNCH entry
	 * and returns MealType.LUNCH.
	 */
	private MealType toMealType(MealTypeMap mealTypeMap, String type) {

		MealType selectedMealType = null;
		for (MealType mealType : mealTypeMap.keySet()) {
			if (mealTypeMap.get(mealType).equals(type)) {
				selectedMealType = mealType;
			}
		}
		return selectedMealType;
	}

	@Override
	public void onFinishInvalidFicProfile(AndroidException androidException) {

		// The progress bar is dismissed before the rethrow, because the throw ends the method.
		dismissProgressBarOnUIThread();
		throw androidException;
	}

	@Override
	public void onFinishSuccessfulFicProfile(final FicUser ficUser) {

		// View updates are posted to the UI thread because this callback can come from the
		// background init.
		runOnUiThread(new Runnable() {
			public void run() {
				setSubHeaderTitle(R.id.fic_food_items_search_header, ficUser.getFullName());
				venueName.setText(ficUser.getVenue().getName());
				venueAddress.setText(ficUser.getVenue().getAddress());
				venueImage.setImageURL(ficUser.getVenue().getImage().getExternalFileURL(), R.drawable.default_food);
			}
		});
		// The bar's dismissal is posted separately from the view updates above.
		dismissProgressBarOnUIThread();

	}

	@Override
	public void onStartFicProfile() {

		showProgressBarOnUIThread();
	}
}
