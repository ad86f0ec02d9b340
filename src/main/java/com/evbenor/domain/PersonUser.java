package com.evbenor.domain;

/**
 * An user that has a person information, such as name, last name, telephone,
 * etc.
 * 
 * 
 */
public interface PersonUser {

    /**
     * Implemented directly or through delegation, as in Friend.
     */
    String getUsername();

    String getFirstName();

    String getLastName();

    Telephone getTelephone();

    String getFullName();

    FileContent getProfileImage();

}
