/*
 * Lets the user search ingredients with the shared search screen and, on a tap, checks the
 * ingredient against the add-food flow before asking for a quantity. Results are drawn by an
 * inline adapter that shows only the ingredient name. An empty result set produces a "no items
 * found" dialog on the UI thread.
 */
package com.evbenor.activity.addmeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbenor.EvbeNorAplication;
import com.evbenor.EvbenorDialogUtils;
import com.evbenor.activity.common.AbstractSearchActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.exception.ExceptionHandler;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.usecase.AddFoodUseCase;
import com.evbenor.usecase.SearchIngredientUseCase;
import com.evbenor.usecase.SearchUseCase;
import com.google.inject.Inject;

import java.util.List;

public class SearchIngredientActivity extends AbstractSearchActivity<Ingredient> {

    @Inject
    private SearchIngredientUseCase searchIngredientUseCase;

    @Override
    protected int getHeaderResourceId() {
        return R.string.searchIngredientTitle;
    }

    @Override
    protected SearchUseCase<Ingredient> getSearchUseCase() {
        return searchIngredientUseCase;
    }

    @Override
    protected BaseArrayAdapter<Ingredient> getArrayAdapter(List<Ingredient> results) {
        return new BaseArrayAdapter<Ingredient>(SearchIngredientActivity.this, results) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView ingredientName;
                // A recycled row keeps its TextView as its tag, so only newly inflated rows pay
                // for findViewById.
                if (convertView != null) {
                    ingredientName = (TextView) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(SearchIngredientActivity.this).inflate(R.layout.ingredient_result, null);
                    ingredientName = (TextView) convertView.findViewById(R.id.ingredientName);
                    convertView.setTag(ingredientName);
                }

                Ingredient i = getItem(position);
                ingredientName.setText(i.getName());
                return convertView;
            }
        };
    }

    @Override
    protected void onListItemClick(Ingredient i) {
        try {
            // Requires the application's current use case to be the add-food flow, because the
            // result is cast directly to AddFoodUseCase.
            AddFoodUseCase addFoodUseCase = (AddFoodUseCase) EvbeNorAplication.get().getCurrentUseCase();
            // A rejected ingredient surfaces as a BusinessException, which skips the quantity
            // dialog and goes to the global handler with the current thread.
            addFoodUseCase.verifyIngredient(i);

            IngredientQuantityDialog dialog = new IngredientQuantityDialog(this, i);
            dialog.show();
        } catch (BusinessException be) {
            ExceptionHandler.getInstance().handleException(Thread.currentThread(), be);
        }
    }

    public void onStartIngredientSearch() {
        // Posts the progress bar to the UI thread, since this may be called from the search
        // worker.
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulSearch(final SearchResult<Ingredient> theSearchResult) {
        super.onFinishSuccessfulSearch(theSearchResult);
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The base class handles the list itself; this only adds the dialog, naming the
                // current search text, when nothing matched.
                if (theSearchResult.getResults().isEmpty()) {
                    EvbenorDialogUtils.showNoFoodItemsFoundDialog(getSearchText());
                }
            }
        });
    }

    @Override
    protected boolean hasPagination() {
        return true;
    }

}
