/*
 * A user type that adds nothing to AbstactPersonUser; both constructors pass their arguments
 * straight through, the short form only a username.
 */
package com.evbenor.domain;

/**
 * 
 * Represents a HIC user.
 * 
 * 
 */
public class HicUSer extends AbstactPersonUser {

    public HicUSer(Integer id, String username, String firstName,
	    String lastName, Telephone telephone, FileContent profileImage) {
	super(id, username, firstName, lastName, telephone, profileImage);
    }

    public HicUSer(String username) {
	super(username);
    }

}
