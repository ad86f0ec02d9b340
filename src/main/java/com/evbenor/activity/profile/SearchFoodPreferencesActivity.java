/*
 * Searches food items and, when one is tapped, adds it to the current EditProfileUseCase as a food
 * preference or a food exclusion, then closes the screen. The isFoodPreference extra chooses the
 * mode for the header title, the tap action and the empty-result dialog. The extra is unboxed, so
 * it must be present. Results arrive in onFinishSuccessfulSearch, which moves to the UI thread
 * before it touches the list.
 */
package com.evbenor.activity.profile;

import android.content.Context;

import com.evbenor.EvbeNorAplication;
import com.evbenor.EvbenorDialogUtils;
import com.evbenor.activity.common.AbstractSearchActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.exception.ExceptionHandler;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.usecase.EditProfileUseCase;
import com.evbenor.usecase.SearchFoodPreferencesUseCase;
import com.evbenor.usecase.SearchUseCase;
import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectExtra;

/**
 * Handles 'Search Food Preferences' screen display.
 */
public class SearchFoodPreferencesActivity extends AbstractSearchActivity<FoodPreference> {

    public static final String IS_FOOD_PREFERENCE_EXTRA = "isFoodPreference";

    @Inject
    private SearchFoodPreferencesUseCase searchFoodPreferencesUseCase;

    /**
     * Keeps the activity reachable as a Context inside the anonymous Runnable, where this refers
     * to the Runnable.
     */
    protected Context context = this;

    @InjectExtra(IS_FOOD_PREFERENCE_EXTRA)
    private Boolean isFoodPreference;

    @Override
    protected int getHeaderResourceId() {
        return isFoodPreference ? R.string.searchFoodPreferencesTitle : R.string.searchFoodExclusionsTitle;
    }

    @Override
    protected BaseArrayAdapter<FoodPreference> getArrayAdapter(List<FoodPreference> results) {
        return new FoodPreferenceAdapter(this, results);
    }

    /** {@inheritDoc} */
    @Override
    protected void onListItemClick(FoodPreference foodCondition) {
        // A BusinessException is passed to the shared ExceptionHandler. In that case finish is
        // skipped and the screen stays open.
        try {
            EditProfileUseCase editProfileUseCase = (EditProfileUseCase) EvbeNorAplication.get().getCurrentUseCase();
            if (isFoodPreference) {
                editProfileUseCase.addFoodPreference(foodCondition);
            } else {
                editProfileUseCase.addFoodExclusion(foodCondition);
            }
            finish();
        } catch (final BusinessException e) {
            ExceptionHandler.getInstance().handleException(Thread.currentThread(), e);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected SearchUseCase<FoodPreference> getSearchUseCase() {
        return searchFoodPreferencesUseCase;
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishSuccessfulSearch(final SearchResult<FoodPreference> theSearchResult) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                searchResult = theSearchResult;
                // An empty result opens a dialog for the current mode; the exclusion dialog also
                // gets the search text and the use case. The adapter is still replaced afterwards,
                // so the old rows are cleared.
                if (searchResult.getResults().isEmpty()) {
                    if (isFoodPreference) {
                        EvbenorDialogUtils.showNoPreferencesRecordFoundDialog(context);
                    } else {
                        EvbenorDialogUtils.showNoPreferencesFoundDialog(getSearchText(), isFoodPreference, (EditProfileUseCase) EvbeNorAplication.get()
                                .getCurrentUseCase(), context);
                    }
                }
                arrayAdapter = getArrayAdapter(theSearchResult.getResults());
                setListAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
                dismissProgressBar();
            }
        });
    }

}
