/*
 * Models an end user's account and health profile on top of the person fields in
 * AbstactPersonUser. It adds zip code, password, birth date, gender, body measures, condition
 * lists and food lists. The full constructor and every modify overload validate their input before
 * assigning anything, then hand names, telephone and image up to the parent's modify. Failures are
 * business exceptions from EvbeNorErrorCode codes, such as INVALID_BIRTHDATE for a user younger
 * than thirteen. The plain setters store values with no validation.
 */
package com.evbenor.domain;

import static com.evbenor.commons.EvbeNorErrorCode.*;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EndUser extends AbstactPersonUser {

	private static final String TAG = "EndUser";
    
	private String zipCode;
	private String password;
	private Date birthDate;
	private Gender gender;
	private Integer weight;
	private Integer heightFeet;
	private Integer heightInches;
	/**
	 * These lists start empty, so their getters return non-null until a modify call or a setter
	 * stores null.
	 */
	private List<UserCondition> allergies = new ArrayList<UserCondition>();
	private List<UserCondition> intolerances = new ArrayList<UserCondition>();
	private List<UserCondition> medicalIssues = new ArrayList<UserCondition>();
	private List<FoodPreference> foodPreferences = new ArrayList<FoodPreference>();
	private List<FoodPreference> foodExclusions = new ArrayList<FoodPreference>();
	
	private HicUSer hicUSer;
	/**
	 * Written only by setHicStatus; no constructor or modify touches it.
	 */
	private HicStatus hicStatus;

	public EndUser(Integer id, String username, String firstName, String lastName, Telephone telephone, FileContent profileImage) {
		super(id, username, firstName, lastName, telephone, profileImage);
	}

	/**
	 * Every profile field stays null except the lists, which stay empty.
	 */
	public EndUser(String username) {
		super(username);
	}
		
	/**
	 * The parent stores names and telephone first. Then passwords are checked, then profile
	 * fields, and only after both checks are password, zip code, birth date and gender stored.
	 * reEnterPassword is used only for the check and is not kept. Weight and height stay null.
	 */
	public EndUser(String username, String password, String reEnterPassword, String firstName, String lastName,
			String zipCode, Date birthDate, Gender gender, Telephone telephone) {
		super(username, firstName, lastName, telephone);
		Log.i(TAG, "Creating End User");
		
		validate(password, reEnterPassword);
		validate(firstName, lastName, zipCode, birthDate, gender, telephone);
		
		this.password = password;
		this.zipCode = zipCode;
		this.birthDate = birthDate;
		this.gender = gender;
	}
	
	/**
	 * Full profile update that includes the telephone. A null heightInches is stored as 0, so
	 * weight 150, feet 5 and inches null give 5 ft 0 in.
	 */
	public void modify(String firstName, String lastName, String zipCode, Telephone telephone, Date birthDate, Integer weight, Integer heightFeet, Integer heightInches,  
			Gender gender, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> medicalIssues,
			List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream profileImageStream, HicUSer hicUSer) {
		
		// All checks run before any field is written, so if one throws, the user keeps its old
		// values.
		validate(firstName, lastName, zipCode, birthDate, gender, telephone);
		validate(weight, heightFeet);
		
		this.zipCode = zipCode;
		this.birthDate = birthDate;
		this.weight = weight;
		this.heightFeet = heightFeet;
		this.heightInches = (heightInches != null ? heightInches: 0);
		this.gender = gender;
		// Lists are stored by reference, so later changes by the caller show through this user.
		this.allergies = allergies;
		this.intolerances = intolerances;
		this.medicalIssues = medicalIssues;
		this.foodPreferences = foodPreferences;
		this.foodExclusions = foodExclusions;
		this.hicUSer = hicUSer;
		
		// Sets the name, telephone and image through the parent.
		modify (firstName, lastName, telephone, profileImageStream);
	}
	
	/**
	 * Same as the overload above, but the telephone is left as it is because the update goes
	 * through the parent's three-argument modify.
	 */
	public void modify(String firstName, String lastName, String zipCode, Date birthDate, Integer weight, Integer heightFeet, Integer heightInches,  
			Gender gender, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> medicalIssues,
			List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream profileImageStream, HicUSer hicUSer) {
				
		validate(firstName, lastName, zipCode, birthDate, gender);
		validate(weight, heightFeet);
		
		this.zipCode = zipCode;
		this.birthDate = birthDate;
		this.weight = weight;
		this.heightFeet = heightFeet;
		this.heightInches = (heightInches != null ? heightInches: 0);
		this.gender = gender;
		this.allergies = allergies;
		this.intolerances = intolerances;
		this.medicalIssues = medicalIssues;
		this.foodPreferences = foodPreferences;
		this.foodExclusions = foodExclusions;	
		this.hicUSer = hicUSer;
		
		modify (firstName, lastName, profileImageStream);
	}
	
	/**
	 * Updates only the body measures; a null inches value becomes 0.
	 */
	public void modify(Integer weight, Integer heightFeet, Integer inches) {
		
		validate(weight, heightFeet);
		
		this.weight = weight;
		this.heightFeet = heightFeet;
		this.heightInches = (inches != null ? inches: 0);
	}
	
	/**
	 * The new password is stored only after both entries pass the required and equality checks.
	 */
	public void modify(String password, String reEnterPassword) {
		validate(password, reEnterPassword);
		this.password = password;
	}
	
	/**
	 * Rejects a birth date later than the current moment minus thirteen years. Checked on a given
	 * day, a birth exactly thirteen years earlier passes and one a day later fails.
	 */
	private void validate(String firstName, String lastName, String zipCode, Date birthDate, Gender gender, Telephone telephone) {
		REQUIRED_FIRST_NAME.validateRequired(firstName);
		REQUIRED_LAST_NAME.validateRequired(lastName);
		REQUIRED_BIRTHDATE.validateRequired(birthDate);
		REQUIRED_GENDER.validateRequired(gender);
		REQUIRED_ZIPCODE.validateRequired(zipCode);

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -13);

		if (birthDate.after(calendar.getTime())) {
			throw INVALID_BIRTHDATE.newBusinessException();
		}
	}
	
	/**
	 * Same checks as the six-argument version, for callers with no telephone.
	 */
	private void validate(String firstName, String lastName, String zipCode, Date birthDate, Gender gender) {
		REQUIRED_FIRST_NAME.validateRequired(firstName);
		REQUIRED_LAST_NAME.validateRequired(lastName);
		REQUIRED_BIRTHDATE.validateRequired(birthDate);
		REQUIRED_GENDER.validateRequired(gender);
		REQUIRED_ZIPCODE.validateRequired(zipCode);

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -13);

		if (birthDate.after(calendar.getTime())) {
			throw INVALID_BIRTHDATE.newBusinessException();
		}
	}

	/**
	 * String.equals is case-sensitive, so 'Secret1' and 'secret1' lead to DIFFERENT_PASSWORDS.
	 */
	private void validate(String password, String reEnterPassword) {
		
		REQUIRED_PASSWORD.validateRequired(password);
		REQUIRED_RE_ENTER_PASSWORD.validateRequired(reEnterPassword);
		
		if (!password.equals(reEnterPassword)) {
			throw DIFFERENT_PASSWORDS.newBusinessException();
		}
	}
	
	/**
	 * The limits passed are 1000 for weight and 9 for height. Callers pass heightFeet as height,
	 * so the 9 applies to feet.
	 */
	private void validate(Integer weight, Integer height) {
		
		REQUIRED_WEIGHT.validateRequired(weight);
		REQUIRED_HEIGHT.validateRequired(height);
		
		MAXIMUM_WEIGHT.validateMaximum(weight, 1000);
		MAXIMUM_HEIGHT.validateMaximum(height, 9);
	}
	
	
	public String getZipCode() {
		return zipCode;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public Integer getWeight() {
		return weight;
	}

	public Integer getHeightFeet() {
		return heightFeet;
	}

	public Integer getHeightInches() {
		return heightInches;
	}
	
	public List<UserCondition> getAllergies() {
		return allergies;
	}

	public List<UserCondition> getIntolerances() {
		return intolerances;
	}

	public List<UserCondition> getMedicalIssues() {
		return medicalIssues;
	}

	public String getPassword() {
		return password;
	}
	
	public Gender getGender() {
		return gender;
	}


	/**
	 * This setter and the ones after it store values directly, without the checks that the
	 * constructor and modify apply.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setHeightFeet(Integer heightFeet) {
		this.heightFeet = heightFeet;
	}

	/**
	 * Unlike modify, a null here stays null instead of becoming 0.
	 */
	public void setHeightInches(Integer heightInches) {
		this.heightInches = heightInches;
	}
	
	public void setGender(Gender gender) {
		this.gender = gender;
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

	public void setFoodPreferences(List<FoodPreference> foodPreferences) {
		this.foodPreferences = foodPreferences;
	}
	
	public List<FoodPreference> getFoodPreferences() {
		return foodPreferences;
	}

	public HicUSer getHicUSer() {
		return hicUSer;
	}

	public void setHicUSer(HicUSer hicUSer) {
		this.hicUSer = hicUSer;
	}

	public HicStatus getHicStatus() {
		return hicStatus;
	}

	public void setHicStatus(HicStatus hicStatus) {
		this.hicStatus = hicStatus;
	}

	public List<FoodPreference> getFoodExclusions() {
		return foodExclusions;
	}

	public void setFoodExclusions(List<FoodPreference> foodExclusions) {
		this.foodExclusions = foodExclusions;
	}
	
}
