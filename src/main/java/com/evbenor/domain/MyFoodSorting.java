/*
 * Sort keys for a food list, given through SortingType.getSorting; CREATION_DATE is the default.
 */
package com.evbenor.domain;

import com.evbenor.domain.api.list.SortingType;

public enum MyFoodSorting implements SortingType{
	FOOD_NAME("foodname"), CREATION_DATE("creationDate");

	private String sorting;
	
	private MyFoodSorting(String sorting) {
		this.sorting = sorting;
	}
	
	@Override
	public String getSorting() {
		return sorting;
	}

	public static MyFoodSorting getDefaultSorting() {
		return CREATION_DATE;
	}
}
