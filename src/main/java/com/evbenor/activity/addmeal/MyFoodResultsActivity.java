package com.evbenor.activity.addmeal;

import com.evbenor.activity.identifyfood.FoodResultsActivity;

/**
 * The user's own recipes: FoodResultsActivity started with the foodResult and isRecipe extras.
 */
public class MyFoodResultsActivity extends FoodResultsActivity {
}
