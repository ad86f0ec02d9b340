/*
 * Food categories, each with a lowercase key; findBy maps a key back to its constant and ALL is
 * the default.
 */
package com.evbenor.domain;

public enum FoodType {

    ALL("all"), APPETIZER("appetizer"), ENTREE("entree"), DESSERT("dessert"), SIDES("sides"), DRINKS(
	    "drinks");

    private String type;

    private FoodType(String type) {
	this.type = type;
    }

    public static FoodType findBy(String type) {
	FoodType answer = null;

	// Case-insensitive and without a break; an unknown or null key gives null.
	for (FoodType foodType : values()) {
	    if (foodType.type.equalsIgnoreCase(type)) {
		answer = foodType;
	    }
	}

	return answer;

    }

    public String getType() {
	return this.type;
    }

    public static FoodType getDefaultFoodType() {
	return ALL;
    }

}
