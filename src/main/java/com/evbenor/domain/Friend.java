/*
 * Pairs a friend id with an EndUser and answers every PersonUser getter by delegating to that
 * EndUser; equality and hashing use the id alone.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

public class Friend extends BusinessObject implements PersonUser {

    private Integer id;
    private EndUser endUser;

    public Friend(Integer id, EndUser endUser) {
	this.id = id;
	this.endUser = endUser;
    }

    public Integer getId() {
	return id;
    }

    public EndUser getEndUser() {
	return endUser;
    }

    @Override
    public String getUsername() {
	// Each delegating getter needs a non-null endUser.
	return endUser.getUsername();
    }

    @Override
    public String getFirstName() {
	return endUser.getFirstName();
    }

    @Override
    public String getLastName() {
	return endUser.getLastName();
    }

    @Override
    public Telephone getTelephone() {
	return endUser.getTelephone();
    }

    @Override
    public String getFullName() {
	return endUser.getFullName();
    }

    @Override
    public FileContent getProfileImage() {
	return endUser.getProfileImage();
    }

    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	// Only id feeds the hash, matching equals; two friends with null ids are equal and hash to 31.
	result = prime * result + ((id == null) ? 0 : id.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	Friend other = (Friend) obj;
	if (id == null) {
	    if (other.id != null) {
		return false;
	    }
	} else if (!id.equals(other.id)) {
	    return false;
	}
	return true;
    }

}
