/*
 * One start hook and one failure hook serve two searches. Text search succeeds with a SearchResult
 * of Food, and barcode lookup succeeds with a single Food plus the barcode String it was looked up
 * by.
 */
package com.evbenor.usecase.listener;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;

public interface IdentifyFoodListener {

    public void onStartFoodSearchLoad();

    public void onFinishInvalidFoodSearch(AndroidException ex);

    public void onFinishSuccessfulFoodSearchByText(SearchResult<Food> result);

    public void onFinishSuccessfulFoodSearchByBarcode(Food result,String barcode);
}
