/*
 * Shows one food-diary entry with its nutrient values and comment, and lets the user add a comment
 * or remove the entry. The entry either arrives whole in the intent and is drawn at once, or
 * arrives only as an id. In both cases onStart reloads it by trackId on a background thread
 * through the details use case. That use case reports back through the listener methods here,
 * which move UI work onto the UI thread. The header button runs the removal use case with the same
 * trackId and closes the screen when it succeeds.
 */
package com.evbenor.activity.history;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.hic.AddFoodDiaryCommentActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.commons.util.StringUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.Patient;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.usecase.HistoryDetailsUseCase;
import com.evbenor.usecase.HistoryRemoveFoodItemUseCase;
import com.evbenor.usecase.listener.HistoryDetailsListener;
import com.evbenor.usecase.listener.HistoryRemoveFoodItemListener;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;

import java.util.Date;

import roboguice.inject.InjectView;

public class HistoryDetailsActivity extends AbstractActivity implements HistoryDetailsListener,
		HistoryRemoveFoodItemListener {

	/**
	 * Intent extra keys. EAT_TRACK carries a whole EatTrack and TRACK_ID carries only an Integer
	 * id. If both are present, EAT_TRACK is used.
	 */
	public static final String EAT_TRACK = "eatTrack";
	public static final String TRACK_ID = "trackId";

	@InjectView(R.id.searchLayout)
	private View searchLayout;

	@InjectView(R.id.foodImage)
	private RemoteImageView foodImage;

	@InjectView(R.id.foodName)
	private TextView foodName;

	@InjectView(R.id.time)
	private TextView time;

	@InjectView(R.id.calories)
	private TextView calories;

	@InjectView(R.id.batteryName)
	private TextView batteryName;

	@InjectView(R.id.sugar)
	private TextView sugar;

	@InjectView(R.id.salt)
	private TextView salt;

	@InjectView(R.id.badfat)
	private TextView badfat;

	@InjectView(R.id.fiber)
	private TextView fiber;

	@InjectView(R.id.protein)
	private TextView protein;

	@InjectView(R.id.longComment)
	private TextView longComment;

	@InjectView(R.id.mealType)
	private TextView mealType;

	@InjectView(R.id.addCommentButton)
	private Button addCommentButton;

	/**
	 * Entry being shown. It is replaced after every successful load and is handed to the comment
	 * screen.
	 */
	private EatTrack eatTrack;
	/**
	 * Id given to both use cases. It stays null when the intent has neither extra.
	 */
	private Integer trackId;

    private Application application = Application.APPLICATION_PROVIDER.get();

	@Inject
	private HistoryDetailsUseCase historyDetailsUseCase;

	@Inject
	private HistoryRemoveFoodItemUseCase historyRemoveFoodItemUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_details_activity);

		setSubHeaderTitle(R.id.history_header, R.string.historyDetailsTitle);
		// Both listeners are registered here in onCreate, before onStart starts the first load, so
		// the start and finish callbacks reach this activity.
		historyDetailsUseCase.setListener(this);
		historyRemoveFoodItemUseCase.setListener(this);

		// With a whole entry the views are filled straight away and the id is taken from it. With
		// only an id the views stay empty until the load finishes.
		if (getIntent().hasExtra(EAT_TRACK)) {
			eatTrack = (EatTrack) getIntent().getExtras().get(EAT_TRACK);
			setEatTrack();
			trackId = eatTrack.getId();
		} else if (getIntent().hasExtra(TRACK_ID)) {
			trackId = (Integer) getIntent().getExtras().get(TRACK_ID);
		}

		// Add food diary comment screen
		addCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes whichever entry is held when the button is clicked: the copy from the
				// intent, or the one from the latest load.
				ActivityLauncher.launchActivity(AddFoodDiaryCommentActivity.class, EAT_TRACK,
						eatTrack);
			}

		});

		initHeaderButton(R.string.remove_food_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // The analytics event is logged on the UI thread before the removal work is
                // queued.
                FlurryAgent.logEvent("Remove Item");

				// Removal runs off the UI thread. Progress and the result come back through the
				// HistoryRemoveFoodItemListener methods below.
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
                        Log.d("Test", "run");
						historyRemoveFoodItemUseCase.setTrackId(trackId);
						historyRemoveFoodItemUseCase.init();
					}
				});

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs on every onStart, returning from the comment screen reloads the entry
		// and shows the updated comment.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				historyDetailsUseCase.setTrackId(trackId);
				historyDetailsUseCase.init();
			}
		});
	}

	@Override
	public void onStartHistoryDetailsLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulHistoryDetailsLoad() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Takes the freshly loaded entry from the use case, replacing any copy that came
				// in the intent.
				eatTrack = historyDetailsUseCase.getEatTrack();
				setEatTrack();
				Patient patient = EvbeNorAplication.get().getPatient();

				// get eatTrack Long Comment
				longComment.setVisibility(View.VISIBLE);
				// A non-empty comment is shown and searchLayout is hidden. With no comment and a
				// logged-in patient, searchLayout is shown instead. With neither, the comment view
				// stays visible because of the line above.
				if (StringUtils.isNotEmpty(eatTrack.getComment())) {
					longComment.setText(eatTrack.getComment());
					longComment.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
				} else if (patient != null) {
					longComment.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
				}
				dismissProgressBar();
			}
		});
	}

	/**
	 * Fills the views from the eatTrack field as it stands when the Runnable runs. runOnUiThread
	 * runs it at once when called from the UI thread, as it is in onCreate, and posts it
	 * otherwise.
	 */
	private void setEatTrack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				foodImage.setImageURL(eatTrack.getImage().getExternalFileURL(), R.drawable.default_food);
				foodName.setText(eatTrack.getName());
				// createdAt is parsed with the YYYYMMDDHHMMSS format and then reformatted, so only
				// the 24-hour hour and minute are shown.
				Date date = DateUtils.transform(eatTrack.getCreatedAt(),
                        DateUtils.YYYYMMDDHHMMSS_DATE_FORMAT);
				time.setText(DateUtils.unTransform(date, "HH:mm"));
				mealType.setText(HistoryDayActivity.getMealType(eatTrack.getMealType()));
				// Each battery is matched to a view by type, ignoring case, and types not listed
				// are skipped. If a type appears twice, the later value wins. Views with no
				// matching battery keep their earlier text. Only calories also sets batteryName.
				for (int i = 0; i < eatTrack.getBatteries().size(); i++) {
					if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("calories")) {
						calories.setText(eatTrack.getBatteries().get(i).getValuewUnit());
						batteryName.setText(eatTrack.getBatteries().get(i).getBatteryName());
					} else if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("sugar")) {
						sugar.setText(eatTrack.getBatteries().get(i).getValuewUnit());
					} else if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("sodium")) {
						salt.setText(eatTrack.getBatteries().get(i).getValuewUnit());
					} else if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("fat")) {
						badfat.setText(eatTrack.getBatteries().get(i).getValuewUnit());
					} else if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("fiber")) {
						fiber.setText(eatTrack.getBatteries().get(i).getValuewUnit());
					} else if (eatTrack.getBatteries().get(i).getBatteryType()
							.equalsIgnoreCase("protein")) {
						protein.setText(eatTrack.getBatteries().get(i).getValuewUnit());
					}
				}

			}
		});

	}

	@Override
	public void onFinishInvalidHistoryDetailsLoad(AndroidException exc) {
		// The progress bar is hidden first, then the exception is rethrown on whatever thread
		// delivered the callback.
		dismissProgressBarOnUIThread();
		throw exc;
	}

	@Override
	public void onStartHistoryRemoveFoodItem() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulHistoryRemoveFoodItem() {
		Log.d("Test", "onFinishSuccessfulHistoryRemoveFoodItem");
		// Hides the progress bar on the UI thread, after its show, and closes the screen because
		// the entry no longer exists.
		dismissProgressBarOnUIThread();
        finish();
	}

	@Override
	public void onFinishInvalidHistoryRemoveFoodItem(AndroidException exc) {
		// Same pattern as the load failure: hide the progress bar, then rethrow.
		dismissProgressBarOnUIThread();
		throw exc;
	}

}
