/*
 * Pairs a location type with a zip code. Both values are set only in the constructor and read back
 * through the two getters.
 */
package com.evbenor.domain.api;

import com.evbenor.domain.LocationType;

public class LocationSettings {
	private LocationType locationType;
	private String zipCode;

	public LocationSettings(final LocationType locationType, final String zipCode) {
		this.locationType = locationType;
		this.zipCode = zipCode;
	}
	
	public LocationType getLocationType() {
		return locationType;
	}

	public String getZipCode() {
		return zipCode;
	}
}
