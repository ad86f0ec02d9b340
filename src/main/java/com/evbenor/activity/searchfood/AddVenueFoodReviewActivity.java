/*
 * Collects a review of one venue food item and submits it through AddVenueFoodReviewUseCase, with
 * this activity registered as the use case's listener. The save button copies four values into the
 * use case and then starts the add: the picked image stream, the venue food from the launching
 * intent, the comment text and the rating bar progress. The start, success and failure callbacks
 * then drive the progress bar, a toast and the closing of the screen.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbenor.activity.common.AbstractAddCommentActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.VenueFood;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.AddVenueFoodReviewUseCase;
import com.evbenor.usecase.listener.AddVenueFoodReviewListener;
import com.google.inject.Inject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class AddVenueFoodReviewActivity extends AbstractAddCommentActivity implements AddVenueFoodReviewListener {

	public static final String VENUE_FOOD = "venueFood";

	@InjectExtra(VENUE_FOOD)
	private VenueFood venueFood;
	@Inject
	private AddVenueFoodReviewUseCase addVenueFoodReviewUseCase;

	@InjectView(R.id.commentLabel)
	private TextView commentLabel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the save button is wired, so the callbacks of every save reach this
		// activity.
		this.addVenueFoodReviewUseCase.setListener(this);

		this.setSubHeaderTitle(R.id.addCommentHeader, R.string.addVenueFoodReviewTitle);
		this.initHeaderButton(R.string.save, new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(final View view) {
				addVenueFoodReviewUseCase.setFoodImage(getImageInputStream());
				addVenueFoodReviewUseCase.setVenueFood(venueFood);
				addVenueFoodReviewUseCase.setContent(getCommentEditText().getText().toString());
				addVenueFoodReviewUseCase.setRating(getRatingBar().getProgress());
				// Called last so that the image, venue food, text and rating set just above are
				// all in place when the add starts.
				addVenueFoodReviewUseCase.addVenueFoodReview();
			}
		});

		this.commentLabel.setText(R.string.venueFoodReviewComment);
		this.commentLabel.setVisibility(View.VISIBLE);
	}

	@Override
	protected Boolean displayAddPicture() {
		return true;
	}

	@Override
	public void onStartVenueFoodReviewAdd() {
		this.showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulVenueFoodReviewAdd() {
		this.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissProgressBarOnUIThread();

				ToastUtils.show(AddVenueFoodReviewActivity.this.getResources().getString(R.string.venueFoodReviewSuccessfullAdded));

				finish();
			}
		});
	}

	@Override
	public void onFinishInvalidVenueFoodReviewAdd(final AndroidException androidException) {
		this.dismissProgressBarOnUIThread();
		// The progress bar is dismissed first because the rethrow ends this method.
		throw androidException;
	}
}
