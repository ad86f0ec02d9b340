/*
 * Abstract base for account holders. The constructor checks that the username is present and is a
 * well-formed email before storing it. Identity, through equals and hashCode, rests on id alone.
 * Location, subscription expiry, the active flag and the access token are plain mutable state set
 * after construction.
 */
package com.evbenor.domain;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.BusinessObject;

public abstract class User extends BusinessObject {
	private Integer id;
	private String username;
	
	private LocationType locationType;
	private String subscriptionExpiryDate;
	private int isActive;
	private String accessToken;
	
	public User(final Integer id,final String username){
		validate(username);
		this.id = id;
		this.username = username;
	}
	
	public User(String username) {
		// Leaves id null, so a user built this way equals any other user of the same class that
		// also has no id.
		this(null, username);
	}
	
	public String getUsername(){
		return username;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	private void validate(final String  username){
		EvbeNorErrorCode.REQUIRED_EMAIL.validateRequired(username);
		EvbeNorErrorCode.validateEmail(username);
	}
	
	public Integer getId(){
		return id;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id contributes: a null id hashes to 31, and id 7 hashes to 31 + 7 = 38.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so users of different subclasses are never equal even
		// when they share an id.
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

	public String getSubscriptionExpiryDate() {
		return subscriptionExpiryDate;
	}

	public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
		this.subscriptionExpiryDate = subscriptionExpiryDate;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	
}
