/*
 * A person user created from a username only, with a venue set later.
 */
package com.evbenor.domain;

public class FicUser extends AbstactPersonUser {
	
	private Venue venue;
	
	public FicUser(String username) {
		super(username);
	}

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}
	
}
