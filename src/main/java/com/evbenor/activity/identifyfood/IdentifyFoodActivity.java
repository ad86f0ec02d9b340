/*
 * Looks up food from a typed name, a barcode scan or dictated speech, passing each to
 * IdentifyFoodUseCase. Scanner and speech results return through onActivityResult, which tries a
 * barcode parse first and voice only when that yields nothing. The use case reports through the
 * IdentifyFoodListener callbacks, which switch to the UI thread. A text search opens
 * FoodResultsActivity with the SearchResult wrapped in an IntentContext, or shows a no-items
 * dialog when it is empty. A barcode hit opens FoodDetailsActivity, and a miss shows a dialog
 * naming the barcode.
 */
package com.evbenor.activity.identifyfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbenorDialogUtils;
import com.evbenor.activity.addmeal.AddAMealActivity;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.intent.BarcodeIntent;
import com.evbenor.activity.intent.BarcodeIntentResult;
import com.evbenor.activity.intent.VoiceRecognizerIntent;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.listener.LaunchOnClickListener;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.IdentifyFoodUseCase;
import com.evbenor.usecase.listener.IdentifyFoodListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class IdentifyFoodActivity extends AbstractActivity implements
		IdentifyFoodListener {

	@InjectView(value = R.id.search)
	private Button searchFoodButton;

	@InjectView(value = R.id.foodName)
	private TextView foodName;

	@Inject
	private IdentifyFoodUseCase identifyFoodUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identify_food_activity);
		setSubHeaderTitle(R.id.identify_food_header, R.string.identifyFoodTitle);
		// The header button launches AddAMealActivity.
		initHeaderButton(R.string.add, new LaunchOnClickListener(
				AddAMealActivity.class));
		// Registered before any search button can fire, so every search reports back to this
		// activity.
		identifyFoodUseCase.setListener(this);
		searchFoodButton.setOnClickListener(new AsyncOnClickListener() {
			@Override
			public void onAsyncRun(View view) {
				// The text is set before the search because searchFoodByText works on the last
				// value given to setFoodTextSearch.
				identifyFoodUseCase.setFoodTextSearch(foodName.getText()
						.toString());
				identifyFoodUseCase.searchFoodByText();
			}
		});
		findView(R.id.captureBarcode).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scan result returns through onActivityResult.
				BarcodeIntent.initiateScan();
			}
		});

		findView(R.id.dictateNameOfFood).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				VoiceRecognizerIntent.initiateRecord();
			}
		});

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// A null result means this was not a barcode result, so the voice parse is tried next.
		final BarcodeIntentResult scanResult = BarcodeIntent.parseActivityResult(
				requestCode, resultCode, data);
		if (scanResult != null) {
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					identifyFoodUseCase.setFoodBarcodeSearch(scanResult
							.getContents());
					identifyFoodUseCase.searchFoodByBarcode();
				}
			});
		} else {
			final String voiceResult = VoiceRecognizerIntent
					.parseActivityResult(requestCode, resultCode, data);
			if (voiceResult != null) {
				// Putting the dictated text in the field lets the no-items dialog name it, since
				// that dialog reads foodName.
				foodName.setText(voiceResult);
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						identifyFoodUseCase.setFoodTextSearch(voiceResult);
						identifyFoodUseCase.searchFoodByText();
					}
				});
			}
		}
	}

	@Override
	public void onStartFoodSearchLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulFoodSearchByText(final SearchResult<Food> searchResults) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// An empty list shows a dialog with the searched text instead of opening an empty
				// results screen.
				if (searchResults.getResults().isEmpty()) {
					EvbenorDialogUtils.showNoItemsFoundDialog(foodName.getText().toString());
				} else {
					// No IS_RECIPE extra is sent; FoodResultsActivity picks recipe mode from the
					// SearchResult type.
					ActivityLauncher.launchActivity(FoodResultsActivity.class,
								FoodResultsActivity.FOOD_RESULT,IntentContext.newContext(searchResults));
					}
				}
		});
	}

	@Override
	public void onFinishSuccessfulFoodSearchByBarcode(final Food food,
			final String foodBarcode) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
		dismissProgressBar();
		// A null food means the barcode matched nothing; the dialog names the scanned barcode.
		if (food != null) {
			ActivityLauncher.launchActivity(FoodDetailsActivity.class, "food", food);
		} else {
			AlertDialogUtils.showOKDialog(
					LocalizationUtils.getString(R.string.searchResults),
					LocalizationUtils.getString(R.string.noItemBarcodeFound,foodBarcode),
					null, LocalizationUtils.getString(R.string.returnToSearch));
		}
			}
		});
	}

	@Override
	public void onFinishInvalidFoodSearch(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		// Rethrown after the progress bar is dismissed.
		throw androidException;
	}

}
