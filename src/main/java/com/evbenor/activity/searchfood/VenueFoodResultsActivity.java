/*
 * Lists venue food search results received inside an IntentContext extra. The user can sort them,
 * open a map for the request, or open one item. Opening an item is a two-step chain: first its
 * alimentary restrictions are checked through ThreadUtils. Then its details are loaded, either at
 * once when there are no restrictions or after the user confirms the restrictions dialog, and a
 * successful load opens VenueFoodActivity. Both use cases call back into this activity, and the
 * tapped item is handed to both before the chain starts. Three protected hooks, all true here,
 * control sorting, venue info and the map button.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.identifyfood.AlimentaryRestrictionsDialog;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.VenueFoodSorting;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.AlimentaryRestrictionsUseCase;
import com.evbenor.usecase.VenueDetailsUseCase;
import com.evbenor.usecase.listener.AlimentaryRestrictionsListener;
import com.evbenor.usecase.listener.VenueDetailsListener;
import com.google.inject.Inject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import roboguice.inject.InjectExtra;

/**
 * List the results of the food search request.
 * 
 */
public class VenueFoodResultsActivity extends AbstractListActivity<VenueFood> implements
                VenueDetailsListener,
                AlimentaryRestrictionsListener {

    /**
     * Key for the optional search request, which is forwarded to the map screen.
     */
    public static final String REQUEST_EXTRA = "requestExtra";
    /**
     * Key of the required extra that holds the search result; VenueFoodMapActivity uses the same
     * key when it passes results to OptionsForMeActivity.
     */
    public static final String FOOD_VENUE_RESULTS = "foodVenuesResult";

    @InjectExtra(optional = true, value = REQUEST_EXTRA)
    protected VenueFoodSearchRequest request;
    @InjectExtra(FOOD_VENUE_RESULTS)
    private IntentContext intentContext;
    /**
     * Set in onCreate from the intent context; it backs the adapter list, the sorting buttons and
     * getSearchResult.
     */
    private SearchResult<VenueFood> searchResult;
    private List<VenueFood> venueFoods;
    private BaseArrayAdapter<VenueFood> arrayAdapter;
    private AlimentaryRestrictionsDialog alimentaryRestrictionsDialog;

    @Inject
    private VenueDetailsUseCase venueFoodDetailsUseCase;
    @Inject
    private AlimentaryRestrictionsUseCase alimentaryRestrictionsUseCase;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.venue_food_results_activity);

        setSubHeaderTitle(R.id.venueFoodResultsHeader, R.string.venueFoodResultsTitle);

        venueFoodDetailsUseCase.setListener(this);
        alimentaryRestrictionsUseCase.setListener(this);
        // The unchecked cast assumes the context holds a SearchResult of VenueFood; the adapter is
        // built on that result's own list.
        searchResult = (SearchResult<VenueFood>) intentContext.getData();
        venueFoods = searchResult.getResults();
        arrayAdapter = new BaseArrayAdapter<VenueFood>(this, venueFoods) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                VenueFoodHolder viewHolder;
                if (convertView != null) {
                    viewHolder = (VenueFoodHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(VenueFoodResultsActivity.this).inflate(R.layout.venue_food, null);
                    viewHolder = new VenueFoodHolder();

                    viewHolder.foodImage = (RemoteImageView) convertView.findViewById(R.id.foodImage);
                    viewHolder.foodName = (TextView) convertView.findViewById(R.id.foodName);
                    viewHolder.venue = (TextView) convertView.findViewById(R.id.venueName);
                    viewHolder.distancePrice = (TextView) convertView.findViewById(R.id.distancePrice);
                    viewHolder.venueRating = (RatingBar) convertView.findViewById(R.id.foodRating);

                    convertView.setTag(viewHolder);
                }

                VenueFood venueFood = getItem(position);
                viewHolder.foodImage.setImageURL(venueFood.getImage().getExternalFileURL(), R.drawable.default_food);
                viewHolder.foodName.setText(venueFood.getName());
                // With venue info, the row shows the venue name and a combined distance-and-price
                // line; without it, the venue view is hidden and only the price is shown.
                if (displayVenueInfo()) {
                    viewHolder.venue.setText(venueFood.getVenue().getName());
                    viewHolder.distancePrice.setText(LocalizationUtils.getString(R.string.distancePrice, venueFood.getVenue()
                            .getDistance(), venueFood.getPrice()));
                } else {
                    viewHolder.venue.setVisibility(View.GONE);
                    viewHolder.distancePrice.setText(LocalizationUtils.getString(R.string.price, venueFood.getPrice()));
                }
                // The rating is doubled into progress, as on the details screen: a rating of 3
                // gives progress 6.
                viewHolder.venueRating.setProgress(venueFood.getRating() * 2);

                return convertView;
            }
        };
        setListAdapter(arrayAdapter);

        // The map screen receives only the request under REQUEST_EXTRA, so it finds its venues
        // through its own search.
        if (displayMapButton()) {
            initHeaderButton(R.string.map, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Set<Venue> venues = new HashSet<Venue>();
                    for (VenueFood venueFood : venueFoods) {
                        venues.add(venueFood.getVenue());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(VenueFoodMapActivity.REQUEST_EXTRA, request);
                    ActivityLauncher.launchActivity(VenueFoodMapActivity.class, bundle);
                }
            });
        }

        final RadioGroup sortingBar = findView(R.id.sortingBar);
        // The activity registers as the result's sorting listener. Each of the five radio buttons
        // is wired to one sort order, and the button matching the default order starts checked.
        if (displaySortingBar()) {
            searchResult.setSortingListener(this);
            final VenueFoodSorting defaultVenueFoodSorting = VenueFoodSorting.getDefaultVenueFoodSorting();
            initVenueFoodSorting(findView(R.id.venueFoodSortingByDistance), VenueFoodSorting.DISTANCE,
                            defaultVenueFoodSorting);
            initVenueFoodSorting(findView(R.id.venueFoodSortingByFoodName), VenueFoodSorting.FOOD_NAME,
                            defaultVenueFoodSorting);
            initVenueFoodSorting(findView(R.id.venueFoodSortingByFoodPreferences),
                            VenueFoodSorting.FOOD_PREFERENCES, defaultVenueFoodSorting);
            initVenueFoodSorting(findView(R.id.venueFoodSortingByPrice), VenueFoodSorting.PRICE,
                            defaultVenueFoodSorting);
            initVenueFoodSorting(findView(R.id.venueFoodSortingByRating), VenueFoodSorting.RATING,
                            defaultVenueFoodSorting);
        } else {
            // When the bar is hidden, no sorting listener is registered and no button is wired.
            sortingBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onListItemClick(VenueFood venueFood) {
        // Both use cases get the tapped item before the check starts; the later details load reads
        // it from venueFoodDetailsUseCase.
        venueFoodDetailsUseCase.setVenueFood(venueFood);
        alimentaryRestrictionsUseCase.setFood(venueFood);

        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                alimentaryRestrictionsUseCase.checkAlimentaryRestrictions();
            }
        });
    }

    /**
     * Checks the button only when its order equals the default, and wires a click to re-sort the
     * shared searchResult by that order.
     */
    private void initVenueFoodSorting(RadioButton sortingButton, final VenueFoodSorting venueFoodSorting,
                    VenueFoodSorting defaultVenueFoodSorting) {
        if (venueFoodSorting.equals(defaultVenueFoodSorting)) {
            sortingButton.setChecked(true);
        }

        sortingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchResult.sortBy(venueFoodSorting);
            }
        });
    }

    /**
     * Each hook returns true here; subclasses can override them to hide the sorting bar, the venue
     * line in rows, or the map button.
     */
    protected boolean displaySortingBar() {
        return true;
    }

    protected boolean displayVenueInfo() {
        return true;
    }

    protected boolean displayMapButton() {
        return true;
    }

    @Override
    public void onStartVenueDetailsLoad() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulVenueDetails() {

        // Opens the details screen with the use case's venue food, then dismisses the restrictions
        // dialog if it is still showing and hides the progress bar.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {

                ActivityLauncher.launchActivity(VenueFoodActivity.class, VenueFoodActivity.VENUE_FOOD,
                                venueFoodDetailsUseCase.getVenueFood());

                dismissAlimentaryRestrictionsDialog();
                dismissProgressBar();
            }
        });

    }

    @Override
    public void onFinishInvalidVenueDetails(AndroidException ex) {
        // Dismisses the dialog and progress bar, then rethrows the failure.
        dismissAlimentaryRestrictionsDialog();
        dismissProgressBarOnUIThread();

        throw ex;
    }

    private void dismissAlimentaryRestrictionsDialog() {
        // The dialog is null until a restriction has been shown, so the null check guards the
        // dismiss.
        if (alimentaryRestrictionsDialog != null && alimentaryRestrictionsDialog.isShowing()) {
            alimentaryRestrictionsDialog.dismiss();
        }
    }

    @Override
    public void onStartAlimentaryRestrictionsCheck() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulAlimentaryRestrictionsCheck(final AlimentaryRestriction alimentaryRestriction) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // With no restrictions, details load at once and the progress bar stays up until
                // that load ends. Otherwise the dialog is shown, the progress bar is hidden, and
                // details load only after onConfirm.
                if (alimentaryRestriction.isEmpty()) {
                    loadVenueFoodDetails();
                } else {
                    alimentaryRestrictionsDialog = new AlimentaryRestrictionsDialog(VenueFoodResultsActivity.this,
                                    alimentaryRestriction) {

                        @Override
                        public void onConfirm() {
                            loadVenueFoodDetails();
                            dismiss();
                        }
                    };
                    alimentaryRestrictionsDialog.show();
                    dismissProgressBar();
                }
            }

            // Hands the details load to ThreadUtils instead of running it inside this UI-thread
            // runnable.
            private void loadVenueFoodDetails() {
                ThreadUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        venueFoodDetailsUseCase.loadVenueFoodDetails();
                    }
                });
            }
        });
    }

    @Override
    public void onFinishInvalidAlimentaryRestrictionsCheck(AndroidException ex) {
        dismissProgressBarOnUIThread();

        throw ex;
    }

    @Override
    protected SearchResult<VenueFood> getSearchResult() {
        return searchResult;
    }

    @Override
    protected boolean hasPagination() {
        return true;
    }

    /**
     * Cached row views used by the recycling in getView.
     */
    private class VenueFoodHolder {
        protected RemoteImageView foodImage;
        protected TextView foodName;
        protected TextView venue;
        protected TextView distancePrice;
        protected RatingBar venueRating;
    }
}
