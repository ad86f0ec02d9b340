/*
 * Meal categories with lowercase keys; findBy maps a key back, and the default meal comes from the
 * current hour.
 */
package com.evbenor.domain;

import java.util.Calendar;

public enum MealType {

    ALL("all"), DINNER("dinner"), BREAKFAST("breakfast"), LUNCH("lunch"), SNACKING(
	    "snacking"), GRAZING("grazing");

    private String type;

    private MealType(String type) {
	this.type = type;
    }

    public static MealType findBy(String type) {
	MealType answer = null;

	for (MealType mealType : values()) {
	    // Case-insensitive with no break; an unknown or null key gives null.
	    if (mealType.type.equalsIgnoreCase(type)) {
		answer = mealType;
	    }
	}

	return answer;

    }

    public String getType() {
	return this.type;
    }

    public static MealType getDefaultMealType() {
	// Uses the device's current hour: 4–11 gives BREAKFAST, 12–15 LUNCH, and any other hour, 2 for
	// example, gives DINNER.
	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	return (hour >= 4 && hour < 12) ? BREAKFAST : (hour >= 12 && hour < 16) ? LUNCH
		: DINNER;
    }

}
