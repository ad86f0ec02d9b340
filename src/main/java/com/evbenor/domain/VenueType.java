/*
 * Kinds of venue, each pairing a lookup string with a filter name such as data[search_stores].
 */
package com.evbenor.domain;

public enum VenueType {

    RESTAURANT("restaurant", "data[search_restaurants]"), 
    STORE("store", "data[search_stores]"), 
    VENDING_MACHINE("vending_machine", "data[search_vending_machines]")
    ;

    private String type;
    private String filterName;

    private VenueType(final String type, final String filterName){
    	this.type = type;
    	this.filterName = filterName;
    }

    /**
     * Uses an exact, case-sensitive match on the lookup string. No match, including a null
     * argument, returns null.
     */
    public static VenueType findBy(final String type){
        VenueType answer = null;
        for (VenueType venueType : VenueType.values()) {
            if (venueType.type.equals(type))
                answer = venueType;
        }
        return answer;
    }

    
    public String getFilterName() {
		return filterName;
	}

}
