/*
 * Holds the name, telephone and profile image that person users share, on top of the id and
 * username kept by User. The constructors fill either every field, the person fields without id or
 * image, or only the username. The modify methods replace the names and optionally the telephone.
 * A new image stream goes into a fresh FileContent or into the existing one. getFullName builds a
 * display name from whichever name parts are set.
 */
package com.evbenor.domain;

import java.io.ByteArrayInputStream;

public abstract class AbstactPersonUser extends User implements PersonUser {

	private String firstName;
	private String lastName;
	private Telephone telephone;
	private FileContent profileImage;
	
	public AbstactPersonUser(Integer id, String username, String firstName, String lastName, Telephone telephone, FileContent profileImage) {
		super(id, username);
		
		this.firstName = firstName;
		this.lastName = lastName;
		this.telephone = telephone;
		this.profileImage = profileImage;
	}
	
	/**
	 * id and profileImage start null.
	 */
	public AbstactPersonUser(String username, String firstName, String lastName, Telephone telephone) {
		this(null, username, firstName, lastName, telephone, null);
	}
	
	/**
	 * Users built through the username-only or four-argument constructors have no profileImage
	 * yet; one is made for the stream.
	 */
	public void modify(String firstName, String lastName, Telephone telephone, ByteArrayInputStream profileImageStream) {
		// The telephone is set here, then the three-argument modify handles the names and the
		// image.
		this.telephone = telephone;
		modify(firstName, lastName, profileImageStream);
	}
	
	/**
	 * An existing FileContent is updated in place, so any other holder of that FileContent sees
	 * the new stream.
	 */
	public void modify(String firstName, String lastName, ByteArrayInputStream profileImageStream) {
		this.firstName = firstName;
		this.lastName = lastName;
		
		if (this.profileImage == null) {
			this.profileImage = new FileContent(profileImageStream);
		} else {
			this.profileImage.setLocalStream(profileImageStream);
		}
	}
	
	/**
	 * Names, telephone and image stay null, so getFullName returns an empty string.
	 */
	public AbstactPersonUser(String username) {
		super(username);
	}
	
	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public Telephone getTelephone() {
		return telephone;
	}

	/**
	 * Formats as "Last, First", e.g. "Smith, Ann"; a missing part is left out with its comma.
	 */
	@Override
	public String getFullName() {
		StringBuilder nameBuilder = new StringBuilder(lastName != null ? lastName : "");
		if (lastName != null && firstName != null) {
			nameBuilder.append(", ");
		}
		nameBuilder.append(firstName != null ? firstName : "");
		
		return nameBuilder.toString();
	}

	@Override
	public FileContent getProfileImage() {
		return profileImage;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setTelephone(Telephone telephone) {
		this.telephone = telephone;
	}
	
	public void setProfileImage(FileContent profileImage) {
		this.profileImage = profileImage;
	}

}
