package com.evbenor.activity.addmeal;

import com.evbenor.activity.identifyfood.FoodResultsActivity;

/**
 * The recent-foods feed ("everyone" / "me"): FoodResultsActivity started without the isRecipe
 * extra. FoodArrayAdapter casts its activity to FoodResultsActivity, hence the subclass.
 */
public class MyFeedFoodItemsActivity extends FoodResultsActivity {
}
