/*
 * Shows one venue food item and lets the user pick a search distance before comparing it with
 * nearby items. Search starts on the button, and the use case then reports back through the three
 * listener callbacks. A non-empty result is wrapped and handed to the results activity together
 * with the same food item. An empty result only shows a toast.
 */
package com.evbenor.activity.fic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.DateType;
import com.evbenor.domain.FoodType;
import com.evbenor.domain.MealType;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.FicFoodItemsCompareSearchUseCase;
import com.evbenor.usecase.listener.FicFoodItemsCompareSearchListener;
import com.google.inject.Inject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class FicFoodItemsCompareSearchActivity extends AbstractActivity implements FicFoodItemsCompareSearchListener {

  /**
   * Distances are kept as integers in hundredths, so the seek bar covers 0.25 to 5.00 once
   * converted.
   */
  private static final int MINIMUM_DISTANCE = 25;
  private static final int MAXIMUM_DISTANCE = 500;
  /**
   * This is a seek bar progress value, not a distance: progress 225 becomes (225 + 25) / 100 =
   * 2.5.
   */
  private static final int INITIAL_DISTANCE = 225;

  @InjectExtra("date")
  private DateType date;

  @InjectExtra("mealType")
  private MealType mealType;

  @InjectExtra("foodType")
  private FoodType foodType;

  @InjectExtra("venueFood")
  private VenueFood venueFood;

  @InjectView(R.id.distance)
  private TextView distance;

  @InjectView(R.id.distanceSeekBar)
  private SeekBar distanceSeekBar;

  @InjectView(R.id.searchButton)
  private Button searchButton;

  @InjectView(R.id.foodImage)
  private RemoteImageView foodImage;

  @InjectView(R.id.foodName)
  private TextView foodName;

  @InjectView(R.id.price)
  private TextView price;

  @InjectView(R.id.views)
  private TextView views;

  @InjectView(R.id.sold)
  private TextView sold;

  @Inject
  private FicFoodItemsCompareSearchUseCase ficFoodItemsCompareSearchUseCase;

  @InjectView(R.id.arrow)
  private ImageView arrow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fic_food_items_compare_search_activity);
    FoodTypeMap foodTypeMap = new FoodTypeMap();
    MealTypeMap mealTypeMap = new MealTypeMap();
    DateTypeMap dateTypeMap = new DateTypeMap();
    // The title is formatted from the labels of the three injected extras. A value missing from
    // its map gives null in the title.
    setSubHeaderTitle(R.id.fic_food_items_compare_search_header,
        LocalizationUtils.getString(R.string.foodItemsCompareSearchTitle, dateTypeMap.get(date), mealTypeMap
            .get(mealType), foodTypeMap.get(foodType)));
    arrow.setVisibility(View.GONE);
    // The listener must be registered before any search can start, or the callbacks would not
    // reach this activity.
    this.ficFoodItemsCompareSearchUseCase.setListener(this);
    foodImage.setImageURL(venueFood.getImage().getExternalFileURL(), R.drawable.default_food);
    foodName.setText(venueFood.getName());
    price.setText(LocalizationUtils.getString(R.string.foodItemsPrice, venueFood.getPrice()));
    views.setText(LocalizationUtils.getString(R.string.foodItemsViews, venueFood.getViewCount()));
    sold.setText(LocalizationUtils.getString(R.string.foodItemsSold, venueFood.getEatCount()));
    searchButton.setOnClickListener(new AsyncOnClickListener() {
      @Override
      public void onAsyncRun(View v) {
        // The distance is read from the seek bar at click time, so the last slider position is
        // what gets searched.
        ficFoodItemsCompareSearchUseCase.setDistance(new Float(distanceToFloat(distanceSeekBar.getProgress())));
        ficFoodItemsCompareSearchUseCase.search();
      }
    });
    distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      // nothing to do
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      // nothing to do
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String label = LocalizationUtils.getString(R.string.miles);
        // The miles string must hold a float format placeholder. For example, progress 0 shows
        // 0.25.
        distance.setText(String.format(label, distanceToFloat(progress)));
      }
    });
    // The maximum must be set before the progress, or 225 would be clamped to the default maximum
    // of 100. The range is 475, so full travel gives (475 + 25) / 100 = 5.0.
    distanceSeekBar.setMax(MAXIMUM_DISTANCE - MINIMUM_DISTANCE);
    // The seek bar listener is already registered, so this change from 0 to 225 also fills the
    // distance label at startup.
    distanceSeekBar.setProgress(INITIAL_DISTANCE);
  }

  private float distanceToFloat(int progress) {
    // The int is cast to float before dividing, so 250 / 100 gives 2.5 rather than 2.
    return (float) (progress + MINIMUM_DISTANCE) / 100;
  }

  @Override
  public void onFinishInvalidFicFoodItemsCompareSearch(AndroidException androidException) {
    // The progress bar is hidden before the failure propagates out of this callback.
    dismissProgressBarOnUIThread();
    throw androidException;
  }

  @Override
  public void onFinishSuccessfulFicFoodItemsCompareSearch(final SearchResult<VenueFood> searchResult) {
    // The callback may arrive off the UI thread, so view and toast work is posted to it.
    executeOnUIThread(new Runnable() {
      @Override
      public void run() {
        dismissProgressBar();
        if (searchResult.getResults().isEmpty()) {
          ToastUtils.show(R.string.noResultsSearchToast);
        } else {
          Bundle bundle = new Bundle();
          // These keys match the @InjectExtra names in the results activity. The result list
          // travels wrapped in an IntentContext rather than directly.
          bundle.putSerializable("venueFood", venueFood);
          bundle.putSerializable(FicFoodItemsCompareSearchResultsActivity.FOOD_VENUE_RESULTS, 
            IntentContext.newContext(searchResult));
          ActivityLauncher.launchActivity(FicFoodItemsCompareSearchResultsActivity.class, bundle);
        }

      }
    });
  }

  @Override
  public void onStartFicFoodItemsCompareSearch() {
    showProgressBarOnUIThread();
  }

}
