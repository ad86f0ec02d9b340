/*
 * Collects sign-up form values through setters and turns them into a registered, logged-in user in
 * two steps. termsOfUse builds the EndUser from the current field values and fetches the terms
 * text. signUp then registers that EndUser and logs in with the stored email and password. So
 * termsOfUse must run before signUp, and each step reports progress through its own start, success
 * and failure listener callbacks.
 */
package com.evbenor.usecase;

import android.util.Log;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.Gender;
import com.evbenor.domain.Telephone;
import com.evbenor.domain.service.UserService;
import com.evbenor.usecase.listener.SignUpListener;
import com.google.inject.Inject;

import java.util.Date;

public class SignUpUseCase extends AbstractUseCase<SignUpListener> {

	/**
	 * Built only by termsOfUse; signUp uses whatever was last built there.
	 */
	private EndUser endUser;

	private UserService userService;

	private String firstName;

	private String lastName;

	private Date birthDate;

	private Gender gender;

	private String email;

	private String password;

	private String reEnterPassword;
	
	private String zipCode;
	
	private String areaCode;
	
	private String telephoneNumber;
	private static final String TAG = "SignUpUseCase";

	@Inject
	public SignUpUseCase(UserService userService) {
		this.userService = userService;
	}

	public void signUp() {
		getListener().onStartSignUp();
		try {
			Log.i(TAG, "Signing Up New User");
			userService.signUp(endUser);
			// Login reads email and password at signUp time, so a change made after termsOfUse
			// affects the login but not the user that was signed up.
			userService.login(email, password);
			getListener().onFinishSuccessfulSignUp();
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidSignUp(ex);
		}
	}

	public String termsOfUse() {
		getListener().onStartTermsOfUse();
		String termsOfUse = null;
		try {
			Log.i(TAG, "termsOfUse() - Creating End User");
			
			// The area code and number are combined into one Telephone here, and both password
			// entries are passed as given.
			endUser = new EndUser(email, password,
					reEnterPassword, firstName, lastName, zipCode, birthDate, gender, new Telephone(areaCode, telephoneNumber));
			Log.i(TAG, "termsOfUse() - Created End User");
			termsOfUse = userService.getTermsOfUse();
			Log.i(TAG, "termsOfUse() - Got Terms of Use");
			getListener().onFinishSuccessfulTermsOfUse(termsOfUse);
		} catch (final AndroidException ex) {
			getListener().onFinishInvalidTermsOfUse(ex);
			Log.i(TAG, "termsOfUse() - Exception - " + ex.getMessage());
		}
		// Returns null when an AndroidException was caught, since the variable keeps its initial
		// value.
		return termsOfUse;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setReEnterPassword(String reEnterPassword) {
		this.reEnterPassword = reEnterPassword;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

}
