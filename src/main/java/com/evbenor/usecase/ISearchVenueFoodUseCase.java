package com.evbenor.usecase;

import com.evbenor.domain.Friend;
import com.evbenor.domain.VenueType;

import java.util.List;

/**
 * This use case is associated with the venue food search operation.
 */
public interface ISearchVenueFoodUseCase {

	/**
	 * Executes venue & food search based on location ({@link #setLocation(Double, Double)})
	 * and selected options:
	 * <ol>
	 * 	<li>{@link #setDistance(float)}</li>
	 * 	<li>{@link #addVenueTypeFilter(VenueType, Boolean)}</li>
	 * </ol>
	 */
	public void searchVenueFood();

	/**
	 * Sets radial distance used during the search.
	 * @param distance Distance.
	 */
	public void setDistance(float distance);

	/**
	 * Sets required venues type included in search.
	 * @param venueType Venue type.
	 */
	public void addVenueTypeFilter(VenueType venueType,Boolean filterValue);

	/** 
	 * Sets user location during search.
	 * @param latitude Latitude from user.
	 * @param longitude Longitude from user.
	 */
	public void setLocation(Double latitude, Double longitude);


	/**
	 * Sets the friends carried with the search request.
	 */
	public void setFriends(List<Friend> friends);

}
