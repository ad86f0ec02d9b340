/*
 * Lists the ways venue food lists can be ordered, each carrying the string key that getSorting
 * returns.
 */
package com.evbenor.domain;

import com.evbenor.domain.api.list.SortingType;

public enum VenueFoodSorting implements SortingType{
    PRICE("price"), 
    FOOD_NAME("foodname"), 
    RATING("rating"), 
    DISTANCE("distance"),
    FOOD_PREFERENCES("foodpref")
    ;

    private String sorting;

    private VenueFoodSorting(final String sorting){
        this.sorting = sorting;
    }

    /** 
     * @see com.evbenor.domain.api.list.SortingType#getSorting()
     */
    @Override
    public String getSorting() {
        return sorting;
    }
    
    /**
     * Food preferences is the general default, while the Fic variant below defaults to distance.
     */
    public static VenueFoodSorting getDefaultVenueFoodSorting(){
    	return FOOD_PREFERENCES;
    }
    
    public static VenueFoodSorting getDefaultFicVenueFoodSorting(){
    	return DISTANCE;
    }
}
