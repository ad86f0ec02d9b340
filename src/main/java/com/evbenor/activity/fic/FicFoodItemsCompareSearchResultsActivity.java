/*
 * Shows the compared food item at the top and the matching venue foods in a list below, with a bar
 * to change the sort order. The search result arrives in an IntentContext extra. The adapter and
 * the sort buttons work on that one SearchResult instance, and getSearchResult exposes the same
 * instance to the base list activity.
 */
package com.evbenor.activity.fic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodSorting;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationUtils;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class FicFoodItemsCompareSearchResultsActivity extends AbstractListActivity<VenueFood> {

  /**
   * Extra key shared with the search activity, which stores the wrapped result under it.
   */
  public static final String FOOD_VENUE_RESULTS = "foodVenuesResult";

  private BaseArrayAdapter<VenueFood> arrayAdapter;
  /**
   * Holds the one result instance that the adapter lists, the sort buttons reorder and
   * getSearchResult returns.
   */
  private SearchResult<VenueFood> searchResult;

  @InjectExtra("venueFood")
  private VenueFood venueFood;

  @InjectExtra(FOOD_VENUE_RESULTS)
  private IntentContext intentContext;

  @InjectView(R.id.foodImage)
  private RemoteImageView venueFoodImage;

  @InjectView(R.id.foodName)
  private TextView venueFoodName;

  @InjectView(R.id.price)
  private TextView venuePrice;

  @InjectView(R.id.views)
  private TextView venueViews;

  @InjectView(R.id.sold)
  private TextView venueSold;

  @InjectView(R.id.arrow)
  private ImageView arrowMyRestaurant;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fic_food_items_compare_search_results_activity);
    setSubHeaderTitle(R.id.fic_food_items_compare_search_results_my_restaurant, R.string.foodItemsMyRestaurant);
    setSubHeaderTitle(R.id.fic_food_items_compare_search_results_header, R.string.foodItemsCompareList);
    arrowMyRestaurant.setVisibility(View.GONE);
    venueFoodImage.setImageURL(venueFood.getImage().getExternalFileURL(), R.drawable.default_food);
    venueFoodName.setText(venueFood.getName());
    venuePrice.setText(LocalizationUtils.getString(R.string.foodItemsPrice, new Float(venueFood.getPrice()).toString()));
    venueViews.setText(LocalizationUtils.getString(R.string.foodItemsViews, new Integer(venueFood.getViewCount())
        .toString()));
    venueSold
        .setText(LocalizationUtils.getString(R.string.foodItemsSold, new Integer(venueFood.getEatCount()).toString()));

    // The unchecked cast relies on the search activity having stored a SearchResult of VenueFood
    // in this context.
    searchResult = (SearchResult<VenueFood>) intentContext.getData();

    // The adapter is backed by the result's own list, so sorting that list changes what the rows
    // show.
    arrayAdapter = new BaseArrayAdapter<VenueFood>(this, searchResult.getResults()) {

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        VenueFoodHolder holder = null;
        // A recycled row already carries its holder as a tag, so the findViewById lookups are done
        // only when a row is first inflated.
        if (convertView != null) {
          holder = (VenueFoodHolder) convertView.getTag();
        } else {
          // The row is inflated without a parent, so layout params from the row's root are not
          // applied against the list.
          convertView = LayoutInflater.from(getContext()).inflate(R.layout.fic_food_venue, null);
          holder = new VenueFoodHolder();
          holder.foodImage = (RemoteImageView) convertView.findViewById(R.id.foodImage);
          holder.foodName = (TextView) convertView.findViewById(R.id.foodName);
          holder.price = (TextView) convertView.findViewById(R.id.price);
          holder.views = (TextView) convertView.findViewById(R.id.views);
          holder.sold = (TextView) convertView.findViewById(R.id.sold);
          holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
          convertView.setTag(holder);
        }
        VenueFood venueFood = getItem(position);

        holder.foodImage.setImageURL(venueFood.getImage().getExternalFileURL(), R.drawable.default_food);
        holder.foodName.setText(venueFood.getName());
        holder.price.setText(LocalizationUtils.getString(R.string.foodItemsPrice, venueFood.getPrice()));
        holder.views.setText(LocalizationUtils.getString(R.string.foodItemsViews, venueFood.getViewCount()));
        holder.sold.setText(LocalizationUtils.getString(R.string.foodItemsSold, venueFood.getEatCount()));
        // The arrow is hidden on every bind, including recycled rows, so no row ever shows it.
        holder.arrow.setVisibility(View.GONE);
        // Rows alternate backgrounds by index: positions 0 and 2 get the even selector, 1 and 3
        // the odd.
        convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.row_even_selector
            : R.drawable.row_odd_selector);
        return convertView;
      }

    };
    setListAdapter(arrayAdapter);
    // The search activity only opens this screen with at least one result, so the empty view is
    // hidden. The layout must supply an empty view, or this call fails.
    getListView().getEmptyView().setVisibility(View.GONE);
    // Registers this activity so that changes in the result's sort order come back to it.
    searchResult.setSortingListener(this);
    VenueFoodSorting defaultVenueFoodSorting = VenueFoodSorting.getDefaultFicVenueFoodSorting();
    // Only the button matching the default order starts checked. The other two keep their layout
    // state.
    initVenueFoodSorting(findView(R.id.venueFoodSortingByDistance), VenueFoodSorting.DISTANCE,
        defaultVenueFoodSorting);
    initVenueFoodSorting(findView(R.id.venueFoodSortingByFoodName), VenueFoodSorting.FOOD_NAME,
        defaultVenueFoodSorting);
    initVenueFoodSorting(findView(R.id.venueFoodSortingByRating), VenueFoodSorting.RATING,
        defaultVenueFoodSorting);

  }

  private void initVenueFoodSorting(RadioButton sortingButton, final VenueFoodSorting venueFoodSorting,
      final VenueFoodSorting defaultVenueFoodSorting) {
    if (venueFoodSorting.equals(defaultVenueFoodSorting)) {
      sortingButton.setChecked(true);
    }
    sortingButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Each click re-sorts the shared result, even when that order is already active.
        searchResult.sortBy(venueFoodSorting);
      }
    });
  }

  protected boolean displaySortingBar() {
    return true;
  }

  @Override
  protected SearchResult<VenueFood> getSearchResult() {
    return searchResult;
  }

  /**
   * Caches a row's subviews so a recycled row can be rebound without new lookups.
   */
  private class VenueFoodHolder {

    protected RemoteImageView foodImage;
    protected TextView foodName;
    protected TextView price;
    protected TextView views;
    protected TextView sold;
    protected ImageView arrow;

  }

}
