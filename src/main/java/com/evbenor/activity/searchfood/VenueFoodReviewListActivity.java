package com.evbenor.activity.searchfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.evbenor.R;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.usecase.SearchVenueFoodReviewUseCase;
import com.evbenor.usecase.listener.SearchVenueFoodReviewListener;
import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectExtra;

/**
 * The reviews of one dish, reloaded each time the screen shows (a review may just have been
 * added). A review opens its details; the menu adds a review.
 */
public class VenueFoodReviewListActivity extends AbstractListActivity<VenueFoodReview> implements SearchVenueFoodReviewListener {

	@InjectExtra(VenueFoodActivity.VENUE_FOOD)
	private VenueFood venueFood;

	@Inject
	private SearchVenueFoodReviewUseCase searchVenueFoodReviewUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_food_review_list_activity);
		setSubHeaderTitle(R.id.venueFoodReviewListHeader, R.string.venueFoodReviewListTitle);
		searchVenueFoodReviewUseCase.setListener(this);
		searchVenueFoodReviewUseCase.setVenueFood(venueFood);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				searchVenueFoodReviewUseCase.searchVenueFoodReviews();
			}
		});
	}

	@Override
	protected void onListItemClick(VenueFoodReview review) {
		ActivityLauncher.launchActivity(VenueFoodReviewDetailsActivity.class, VenueFoodReviewDetailsActivity.VENUE_FOOD_REVIEW, review);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.review_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.addVenueFoodReviewItem) {
			ActivityLauncher.launchActivity(AddVenueFoodReviewActivity.class, AddVenueFoodReviewActivity.VENUE_FOOD, venueFood);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStartVenueFoodReviewSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishInvalidVenueFoodReviewSearch(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public void onFinishSuccessfulVenueFoodReviewSearch(final List<VenueFoodReview> result) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				setListAdapter(new BaseArrayAdapter<VenueFoodReview>(VenueFoodReviewListActivity.this, result) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							convertView = LayoutInflater.from(getContext()).inflate(R.layout.venue_food_review, null);
						}
						VenueFoodReview review = getItem(position);
						((TextView) convertView.findViewById(R.id.reviewerName)).setText(review.getReviewerName());
						((RatingBar) convertView.findViewById(R.id.foodRating)).setRating(review.getRating());
						((TextView) convertView.findViewById(R.id.reviewContent)).setText(review.getContent());
						convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);
						return convertView;
					}
				});
			}
		});
	}
}
