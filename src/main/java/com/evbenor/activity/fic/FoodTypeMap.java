/*
 * Maps each FoodType to its localized label for the food spinner; the search form shows the values
 * and turns a chosen label back into its key.
 */
package com.evbenor.activity.fic;

import com.evbenor.evbenor.R;
import com.evbenor.domain.FoodType;
import com.evbenor.ui.util.LocalizationUtils;

import java.util.TreeMap;

public class FoodTypeMap extends TreeMap<FoodType, String> {

	public FoodTypeMap() {

		super();
		// TreeMap orders entries by the keys' natural ordering, not by these calls; labels are
		// resolved once, when the map is built.
		super.put(FoodType.ALL, LocalizationUtils.getString(R.string.foodTypeAll));
		super.put(FoodType.APPETIZER, LocalizationUtils.getString(R.string.foodTypeAppetizer));
		super.put(FoodType.ENTREE, LocalizationUtils.getString(R.string.foodTypeEntree));
		super.put(FoodType.DESSERT, LocalizationUtils.getString(R.string.foodTypeDessert));
		super.put(FoodType.SIDES, LocalizationUtils.getString(R.string.foodTypeSides));
		super.put(FoodType.DRINKS, LocalizationUtils.getString(R.string.foodTypeDrinks));
	}

}
