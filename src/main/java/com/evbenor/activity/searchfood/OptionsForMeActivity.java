/*
 * Shows venue food results for a single venue by reusing VenueFoodResultsActivity, with its
 * sorting bar, venue info, map button and pagination hooks switched off.
 */
package com.evbenor.activity.searchfood;

import android.os.Bundle;

import com.evbenor.evbenor.R;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.util.LocalizationUtils;

import roboguice.inject.InjectExtra;

public class OptionsForMeActivity extends VenueFoodResultsActivity {

	public static final String VENUE = "venue";
	public static final String OPTION_FOR_US_EXTRA = "optionForUs";

	@InjectExtra(value = VENUE)
	private Venue venue;

	@InjectExtra(value = OPTION_FOR_US_EXTRA, optional = true)
	private Boolean optionForUs;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// optionForUs is an optional extra, so a missing or false value picks the options-for-me
		// title; both titles are formatted with the venue's name.
		this.setSubHeaderTitle(R.id.venueFoodResultsHeader,
				LocalizationUtils.getString(optionForUs != null && optionForUs ? R.string.optionsForUsTitle : R.string.optionsForMeTitle, this.venue.getName()));
	}

	@Override
	protected boolean displaySortingBar() {
		return false;
	}

	@Override
	protected boolean displayVenueInfo() {
		return false;
	}

	@Override
	protected boolean displayMapButton() {
		return false;
	}

	@Override
	protected boolean hasPagination() {
		return false;
	}

	@Override
	protected SearchResult<VenueFood> getSearchResult() {
		return null;
	}
}
