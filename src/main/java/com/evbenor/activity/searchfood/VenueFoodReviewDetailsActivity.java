/*
 * Shows one review received as an extra, then loads its full details and refreshes the content
 * text. The review's image, reviewer name, rating and content are shown at once. The detail load
 * is handed to ThreadUtils with this activity as listener, and its success callback redraws the
 * content on the UI thread. The options menu offers to add a review for the reviewed food.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.evbenor.R;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.usecase.VenueFoodReviewDetailsUseCase;
import com.evbenor.usecase.listener.VenueFoodReviewDetailsListener;
import com.google.inject.Inject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class VenueFoodReviewDetailsActivity extends AbstractActivity implements VenueFoodReviewDetailsListener {

	public static final String VENUE_FOOD_REVIEW = "venueFoodReview";

	@InjectExtra(VENUE_FOOD_REVIEW)
	private VenueFoodReview venueFoodReview;

	@InjectView(R.id.foodImage)
	private RemoteImageView foodImage;
	@InjectView(R.id.reviewerName)
	private TextView reviewerName;
	@InjectView(R.id.foodRating)
	private RatingBar foodRating;
	@InjectView(R.id.reviewContent)
	private TextView reviewContent;
	@Inject
	private VenueFoodReviewDetailsUseCase venueFoodReviewDetailsUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_food_review_details_activity);

		setSubHeaderTitle(R.id.venueFoodReviewDetailsHeader, R.string.venueFoodReviewDetailsTitle);

		foodImage.setImageURL(venueFoodReview.getImage().getExternalFileURL(), R.drawable.default_food);
		reviewerName.setText(venueFoodReview.getReviewerName());
		// The rating is doubled into progress: a rating of 5 gives progress 10.
		foodRating.setProgress(venueFoodReview.getRating() * 2);
		reviewContent.setText(venueFoodReview.getContent());

		// The list carries a shortened text; the full one is loaded here (review/get).
		venueFoodReviewDetailsUseCase.setListener(this);
		// The listener is set before the load starts, so the start and finish callbacks reach this
		// activity.
		venueFoodReviewDetailsUseCase.setVenueFoodReview(venueFoodReview);
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				venueFoodReviewDetailsUseCase.loadVenueFoodDetails();
			}
		});
	}

	@Override
	public void onStartVenueFoodReviewDetailsLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulVenueFoodReviewDetails() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// Re-reads the content from the same review object given to the use case, so the
				// text changes only if that object was updated during the load.
				reviewContent.setText(venueFoodReview.getContent());
			}
		});
	}

	@Override
	public void onFinishInvalidVenueFoodReviewDetails(AndroidException ex) {
		// Hides the progress bar, then rethrows the failure.
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.review_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean isItemSelected;
		switch (item.getItemId()) {
		case R.id.addVenueFoodReviewItem:
			// The literal key "venueFood" equals VenueFoodActivity.VENUE_FOOD, and the review's
			// food is passed, not the review itself.
			ActivityLauncher.launchActivity(AddVenueFoodReviewActivity.class, "venueFood",
					venueFoodReview.getVenueFood());
			isItemSelected = true;
			break;
		default:
			isItemSelected = super.onOptionsItemSelected(item);
			break;
		}

		return isItemSelected;
	}

}
