/*
 * Maps each MealType to its localized label for the meal spinner, which lists the values and maps
 * a chosen label back to its key.
 */
package com.evbenor.activity.fic;

import com.evbenor.evbenor.R;
import com.evbenor.domain.MealType;
import com.evbenor.ui.util.LocalizationUtils;

import java.util.TreeMap;

public class MealTypeMap extends TreeMap<MealType, String> {

	public MealTypeMap() {

		super();
		super.put(MealType.ALL, LocalizationUtils.getString(R.string.mealTypeAll));
		super.put(MealType.BREAKFAST, LocalizationUtils.getString(R.string.mealTypeBreakfast));
		// DINNER is put before LUNCH, but the spinner order follows the keys' compareTo, not the
		// order of these puts.
		super.put(MealType.DINNER, LocalizationUtils.getString(R.string.mealTypeDinner));
		super.put(MealType.LUNCH, LocalizationUtils.getString(R.string.mealTypeLunch));
		super.put(MealType.SNACKING, LocalizationUtils.getString(R.string.mealTypeSnacking));
		super.put(MealType.GRAZING, LocalizationUtils.getString(R.string.mealTypeGrazing));
	}

}
