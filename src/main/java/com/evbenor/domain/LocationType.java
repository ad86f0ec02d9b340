package com.evbenor.domain;

public enum LocationType {
    /**
     * Location is provided using a zip code
     */
    BY_ZIPCODE("byZipCode"),
    /**
     * Location is taken from device (GPS)
     */
    BY_GPS("byGPS");

    private String name;

    private LocationType(String name) {
	this.name = name;
    }

    /**
     * Matching ignores case and returns the first match, or null.
     */
    public static LocationType findByName(String name) {
	for (LocationType each : values()) {
	    if (each.name.equalsIgnoreCase(name)) {
		return each;
	    }
	}

	return null;
    }

    /**
     * @return the name
     */
    public String getName() {
	return name;
    }
}
