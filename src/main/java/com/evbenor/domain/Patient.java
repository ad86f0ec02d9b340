package com.evbenor.domain;

/**
 * An end user as seen by his health information consultant, with the details the consultant reads.
 */
public class Patient extends EndUser {

	private Integer age;
	private Float bodyMassIndex;

	public Patient(Integer id, String username, String firstName, String lastName, Telephone telephone, FileContent profileImage) {
		super(id, username, firstName, lastName, telephone, profileImage);
	}

	/**
	 * Any value may be null; nothing is validated.
	 */
	public void modify(Gender gender, Integer weight, Integer heightFeet, Integer heightInches, Integer age, Float bodyMassIndex) {
		// Each value replaces the stored one, null included; the body mass index is kept as given,
		// not worked out from weight and height.
		setGender(gender);
		setWeight(weight);
		setHeightFeet(heightFeet);
		setHeightInches(heightInches);
		this.age = age;
		this.bodyMassIndex = bodyMassIndex;
	}

	public Integer getAge() {
		return age;
	}

	public Float getBodyMassIndex() {
		return bodyMassIndex;
	}

}
