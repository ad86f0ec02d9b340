/*
 * Shows one venue food item received as an extra. It displays the item's image, name, price and
 * rating, then the venue's image, name and address. The injected item is the only state. Every
 * navigation action forwards that same object: to its review list, to its food details, to the
 * what-if-I-eat-this screen, and from the options menu to the add-review screen.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.identifyfood.FoodDetailsActivity;
import com.evbenor.activity.identifyfood.WhatIfIEatThisActivity;
import com.evbenor.evbenor.R;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class VenueFoodActivity extends AbstractActivity {

	/**
	 * Intent extra key under which the VenueFood arrives; the review list and add-review screens
	 * are launched with the same key.
	 */
	public static final String VENUE_FOOD = "venueFood";

	@InjectView(R.id.foodImage)
	private RemoteImageView foodImage;
	@InjectView(R.id.venueImage)
	private RemoteImageView venueImage;
	@InjectView(R.id.foodName)
	private TextView foodName;
	@InjectView(R.id.venueName)
	private TextView venueName;
	@InjectView(R.id.foodRating)
	private RatingBar foodRating;
	@InjectView(R.id.venueAddress)
	private TextView venueAddress;
	@InjectExtra(VENUE_FOOD)
	private VenueFood venueFood;
	@InjectView(R.id.foodPrice)
	private TextView foodPrice;
	@InjectView(R.id.viewFoodItemsDetails)
	private LinearLayout viewFoodItemsDetails;
	@InjectView(R.id.viewReviews)
	private LinearLayout viewReviews;
	@InjectView(R.id.confirm)
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_food_activity);

		setSubHeaderTitle(R.id.venue_food_header, R.string.venueMealTitle);

		// Falls back to the default_food drawable when the image cannot be shown; the venue image
		// below uses the same default.
		foodImage.setImageURL(venueFood.getImage().getExternalFileURL(), R.drawable.default_food);
		foodName.setText(venueFood.getName());
		// The price is shown after a literal dollar sign in its plain string form, so a price of
		// 12.5 displays as "$12.5".
		foodPrice.setText("$" + venueFood.getPrice());
		// The rating is doubled before it becomes progress, so a rating of 4 sets progress 8; how
		// that maps to stars depends on the RatingBar's max and step in the layout.
		foodRating.setProgress(venueFood.getRating() * 2);

		Venue venue = venueFood.getVenue();
		venueImage.setImageURL(venue.getImage().getExternalFileURL(), R.drawable.default_food);
		venueName.setText(venue.getName());
		venueAddress.setText(venue.getAddress());

		// Clears the ranking sub-header by giving it an empty title.
		setSubHeaderTitle(R.id.venueTypeRanking, "");

		viewReviews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityLauncher.launchActivity(VenueFoodReviewListActivity.class, VENUE_FOOD, venueFood);
			}
		});

		viewFoodItemsDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The food details and what-if screens receive the item under the key "food", not
				// under VENUE_FOOD.
				ActivityLauncher.launchActivity(FoodDetailsActivity.class, "food", venueFood);
			}
		});

		// Uses AsyncOnClickListener's onAsyncRun hook rather than a plain onClick.
		confirm.setOnClickListener(new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(View view) {
				ActivityLauncher.launchActivity(WhatIfIEatThisActivity.class, "food", venueFood);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.review_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected;
		// The add-review item opens AddVenueFoodReviewActivity with the current item. Any other
		// item falls through to the superclass, so shared menu handling keeps working.
		switch (item.getItemId()) {
		case R.id.addVenueFoodReviewItem:
			ActivityLauncher.launchActivity(AddVenueFoodReviewActivity.class, VENUE_FOOD,
					venueFood);
			isItemSelected = true;
			break;

		default:
			isItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isItemSelected;
	}

}
