package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The filters of a venue food search. It travels between screens in a Bundle.
 */
public class VenueFoodSearchRequest extends BusinessObject {

	private String foodItemName;
	/**
	 * Stays 0 until setDistance is called.
	 */
	private float distance;
	/**
	 * Starts empty and getVenueTypeFilter hands out this map itself, so a venue type nobody put a
	 * value for is absent, and get returns null for it, not false.
	 */
	private EnumMap<VenueType, Boolean> venueTypeFilter = new EnumMap<VenueType, Boolean>(VenueType.class);
	private List<Friend> friends;
	/**
	 * Boxed, so null means no position was set; latitude and longitude are set separately.
	 */
	private Double latitude;
	private Double longitude;

	public String getFoodItemName() {
		return foodItemName;
	}

	public void setFoodItemName(String foodItemName) {
		this.foodItemName = foodItemName;
	}

	/**
	 * In miles.
	 */
	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * The live map; callers put a value for each venue type.
	 */
	public Map<VenueType, Boolean> getVenueTypeFilter() {
		return venueTypeFilter;
	}

	public List<Friend> getFriends() {
		return friends;
	}

	public void setFriends(List<Friend> friends) {
		this.friends = friends;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

}
