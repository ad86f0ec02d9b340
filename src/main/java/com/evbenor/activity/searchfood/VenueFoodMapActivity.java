/*
 * Plots venues on a map. When one is tapped, it searches the food that venue offers and opens the
 * options screen with the results. Venues come from the VENUES_EXTRA list or, when that is absent,
 * from a venue search built from the request extra and run through ThreadUtils. Both use cases
 * report back to this activity, so their listeners are set in onCreate before any search starts.
 * The tapped venue is kept in the venue-food use case and read back from it when results arrive,
 * and callbacks touch views only through executeOnUIThread or the OnUIThread progress helpers.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractMapActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.map.BalloonOverlayTapListener;
import com.evbenor.commons.map.HolderOverlayItem;
import com.evbenor.commons.map.ListBalloonItemizedOverlay;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.ui.util.MapUtils;
import com.evbenor.usecase.SearchVenueFoodByVenueUseCase;
import com.evbenor.usecase.SearchVenueUseCase;
import com.evbenor.usecase.listener.SearchVenueFoodByVenueListener;
import com.evbenor.usecase.listener.SearchVenueListener;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class VenueFoodMapActivity extends AbstractMapActivity implements
        BalloonOverlayTapListener<HolderOverlayItem<Venue>>, SearchVenueFoodByVenueListener, SearchVenueListener {

    /**
     * Optional list of venues to plot directly, which skips the venue search.
     */
    public static final String VENUES_EXTRA = "venuesExtra";
    /**
     * Search request: its food item name and friends configure the venue-food search, and it
     * becomes the venue search request when no venues are passed.
     */
    public static final String REQUEST_EXTRA = "requestExtra";

    @InjectView(R.id.mapview)
    private MapView mapView;

    @InjectExtra(value = VENUES_EXTRA, optional = true)
    private List<Venue> venues;

    @InjectExtra(value = REQUEST_EXTRA, optional = true)
    protected VenueFoodSearchRequest request;

    @Inject
    private SearchVenueFoodByVenueUseCase searchVenueFoodByVenueUseCase;
    @Inject
    private SearchVenueUseCase searchVenueUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.venue_food_map_activity);

        setSubHeaderTitle(R.id.venueFoodMapHeader, R.string.venueFoodMapTitle);

        searchVenueUseCase.setListener(this);
        searchVenueFoodByVenueUseCase.setListener(this);
        // Food item name and friends are set once here; only the venue changes with each tap.
        searchVenueFoodByVenueUseCase.setFoodItemName(request.getFoodItemName());
        // Friends are copied only when present; otherwise setFriends is never called.
        if (request.getFriends() != null) {
            searchVenueFoodByVenueUseCase.setFriends(request.getFriends());
        }

        mapView.setBuiltInZoomControls(true);
        // Passed-in venues are drawn immediately; otherwise the search result is drawn later by
        // onFinishSuccessfulSearchVenue.
        if (venues != null) {
            displayVenues(venues);
        } else {
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    searchVenueUseCase.setRequest(request);
                    searchVenueUseCase.searchVenues();
                }
            });
        }
    }

    /**
     * Builds one overlay item per venue, titled with the venue name, with a localized distance
     * line as its snippet and the Venue itself attached so a tap can recover it. All items go into
     * a single balloon overlay with the map marker drawable. That overlay is added to the map,
     * which is then fitted to it.
     */
    private void displayVenues(List<Venue> venues) {
        List<HolderOverlayItem<Venue>> overlayItems = new ArrayList<HolderOverlayItem<Venue>>();
        for (Venue venue : venues) {
            GeoPoint geopoint = MapUtils.createGeoPoint(venue.getLatitude(), venue.getLongitude());
            overlayItems.add(new HolderOverlayItem<Venue>(geopoint, venue.getName(), LocalizationUtils.getString(
                    R.string.distanceBallon, venue.getDistance(), venue.getDistanceUnit()), venue));
        }

        ListBalloonItemizedOverlay<HolderOverlayItem<Venue>> itemizedOverlay = new ListBalloonItemizedOverlay<HolderOverlayItem<Venue>>(
                mapView, this, R.drawable.map_marker, overlayItems);
        mapView.getOverlays().add(itemizedOverlay);

        MapUtils.fitOvelays(mapView, itemizedOverlay);

    }

    @Override
    public void onBallonItemTap(HolderOverlayItem<Venue> overlayItem) {
        // The tapped venue is stored in the use case before the search starts, so the success
        // callback can read it back through getVenue.
        searchVenueFoodByVenueUseCase.setVenue(overlayItem.getData());
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                searchVenueFoodByVenueUseCase.searchVenueFood();
            }
        });
    }

    @Override
    public void onStartSearchVenueFood() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulSearchVenueFood(final SearchResult<VenueFood> searchResult) {
        // Builds the bundle for OptionsForMeActivity: the results wrapped in an IntentContext
        // under FOOD_VENUE_RESULTS, and the venue under "venue". The "optionForUs" flag is added
        // only when the request names at least one friend; a null or empty friends list adds no
        // flag.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable(VenueFoodResultsActivity.FOOD_VENUE_RESULTS, IntentContext.newContext(searchResult));

                bundle.putSerializable("venue", searchVenueFoodByVenueUseCase.getVenue());
                if (request.getFriends() != null && !request.getFriends().isEmpty()) {
                    bundle.putSerializable("optionForUs", true);
                }

                // The progress bar is hidden on the UI thread just before the options screen is
                // launched.
                dismissProgressBar();

                ActivityLauncher.launchActivity(OptionsForMeActivity.class, bundle);
            }
        });
    }

    @Override
    public void onFinishInvalidSearchVenueFood(AndroidException ex) {
        // Hides the progress bar, then rethrows the failure to whoever invoked this callback.
        dismissProgressBarOnUIThread();
        throw ex;
    }

    @Override
    public void onStartSearchVenue() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulSearchVenue(final List<Venue> searchResult) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Draws the found venues, then hides the progress bar shown by onStartSearchVenue.
                displayVenues(searchResult);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidSearchVenue(AndroidException ex) {
        dismissProgressBarOnUIThread();
        throw ex;
    }

}
