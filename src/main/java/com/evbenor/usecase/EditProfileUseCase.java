/*
 * Loads and edits the signed-in user's profile. init asks UserService to fetch the profile, then
 * copies the condition lists, food lists and HicUSer from the application's cached EndUser into
 * this object. editProfile sends every field held here through UserService.editProfile. init must
 * run before addFoodPreference or addFoodExclusion, since those add to the lists it fills.
 */
package com.evbenor.usecase;

import com.evbenor.EvbeNorAplication;
import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.Gender;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.UserCondition;
import com.evbenor.domain.service.UserService;
import com.evbenor.usecase.listener.EditProfileListener;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class EditProfileUseCase extends AbstractUseCase<EditProfileListener>
		implements Serializable {

	private String firsName;
	private String lastName;
	private Date birthdate;
	private Gender gender;
	private String email;
	/**
	 * Height is split into feet and inches, which are passed separately to editProfile.
	 */
	private Integer heightFeet;
	private Integer heightInches;
	private Integer weight;
	private String zipCode;
	private HicUSer hicUSer;

	private String areaCode;
	private String telephoneNumber;

	private List<UserCondition> allergies;
	private List<UserCondition> intolerances;
	private List<UserCondition> medicalIssues;
	private List<FoodPreference> foodPreferences;
	private List<FoodPreference> foodExclusions;

	private ByteArrayInputStream profileImage;

	private UserService userService;

	/**
	 * Uses the no-argument base constructor, so getApiService returns null here and all server
	 * work goes through userService.
	 */
	@Inject
	public EditProfileUseCase(UserService userService) {
		this.userService = userService;
	}

	public void init() {
		getListener().onStartProfileLoad();
		try {

			// Its return value is ignored; the lists below are read from the application's cached
			// user right after, and the cast needs that user to be an EndUser.
			userService.findEndUserProfile();

			final EndUser profile = (EndUser) EvbeNorAplication.get()
					.getUser_2();

			this.allergies = profile.getAllergies();
			this.intolerances = profile.getIntolerances();
			this.medicalIssues = profile.getMedicalIssues();
			this.foodPreferences = profile.getFoodPreferences();
			this.foodExclusions = profile.getFoodExclusions();
			this.hicUSer = profile.getHicUSer();

			getListener().onFinishSuccessfulProfileLoad();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidProfileLoad(exception);
		}
	}

	public void editProfile() {
		getListener().onStartEditProfile();

		try {
			// All fields go in one call, so any field never set here, such as the name or
			// birthdate after init alone, is sent as null.
			userService.editProfile(firsName, lastName, birthdate, gender, email,
					heightFeet, heightInches, weight, zipCode, allergies,
					intolerances, medicalIssues, foodPreferences,
					foodExclusions, profileImage, hicUSer);

			getListener().onFinishSuccessfulEditProfile();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidEditProfile(exception);
		}
	}

	public void setFirsName(String firsName) {
		this.firsName = firsName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHeightFeet(Integer heightFeet) {
		this.heightFeet = heightFeet;
	}

	public void setheightInches(Integer heightInches) {
		this.heightInches = heightInches;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setAllergies(List<UserCondition> allergies) {
		this.allergies = allergies;
	}

	public void setIntolerances(List<UserCondition> intolerances) {
		this.intolerances = intolerances;
	}

	public void setMedicalIssues(List<UserCondition> medicalIssues) {
		this.medicalIssues = medicalIssues;
	}

	/**
	 * Throws before adding when validateFoodCondition finds a duplicate, leaving the list
	 * unchanged.
	 */
	public void addFoodPreference(FoodPreference foodPreference) {
		validateFoodCondition(foodPreference);

		foodPreferences.add(foodPreference);
	}

	/**
	 * Rejects a food already in either list with a DUPLICATED_FOOD business exception, so one food
	 * cannot be both preferred and excluded, or added twice. contains relies on FoodPreference
	 * equality, and both lists must be non-null, as set by init.
	 */
	private void validateFoodCondition(FoodPreference foodCondition) {
		if (foodPreferences.contains(foodCondition)
				|| foodExclusions.contains(foodCondition)) {
			throw EvbeNorErrorCode.DUPLICATED_FOOD.newBusinessException();
		}
	}

	/**
	 * Shares the same check, so adding a food that is already preferred as an exclusion throws.
	 */
	public void addFoodExclusion(FoodPreference foodExclusion) {
		validateFoodCondition(foodExclusion);

		foodExclusions.add(foodExclusion);
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public void setHicUSer(HicUSer hicUser) {
		this.hicUSer = hicUser;
	}

	public HicUSer getHicUSer() {
		return hicUSer;
	}

	public void setProfileImage(ByteArrayInputStream profileImage) {
		this.profileImage = profileImage;
	}

}
