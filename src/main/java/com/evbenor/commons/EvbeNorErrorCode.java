/*
 * Lists the validation and service failures the app reports, and lets each constant build the
 * exception that carries it. The validate helpers check one value and, on failure, throw the
 * business exception of the constant they are called on, so a caller writes
 * REQUIRED_EMAIL.validateRequired(email). validateEmail is static and always reports
 * INVALID_EMAIL.
 */
package com.evbenor.commons;

import com.evbenor.commons.exception.ApplicationException;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.commons.exception.ErrorCode;
import com.evbenor.commons.util.StringUtils;
import com.evbenor.commons.util.ValidationUtils;

import java.util.List;

/**
 * Class that defines the error that may occur in the view module
 * 
 */
public enum EvbeNorErrorCode implements ErrorCode {

	REQUIRED_EMAIL,
	INVALID_EMAIL,
	REQUIRED_PASSWORD,
	REQUIRED_USERNAME,
	INVALID_PASSWORD,
	REQUIRED_FIRST_NAME,
   REQUIRED_LAST_NAME,
   REQUIRED_BIRTHDATE,
   INVALID_BIRTHDATE,
   REQUIRED_GENDER,
   REQUIRED_RE_ENTER_PASSWORD,
   REQUIRED_ZIPCODE,
   REQUIRED_WEIGHT,
   REQUIRED_HEIGHT,
   REQUIRED_AREA_CODE,
   REQUIRED_TELEPHONE,
   DIFFERENT_PASSWORDS,
   DUPLICATED_FOOD,
   MAXIMUM_WEIGHT,
   MAXIMUM_HEIGHT,
   REQUIRED_NUTRITIONIST_NAME,
   REQUIRED_ZIP_ADDRESS,
   REQUIRED_FOOD_NAME,
   REQUIRED_FOOD_INGREDIENTS,
   REQUIRED_VENUE_TYPE,
   REQUIRED_RECIPE_NAME,
   REQUIRED_RECIPE_PORTION,
   REQUIRED_INGREDIENT_QUANTITY,
   INVALID_INGREDIENT_QUANTITY,
   DUPLICATED_INGREDIENT,
   REQUIRED_COMMENT,
   REQUIRED_MAIL,
   REQUIRED_RATING,
   /**
    * HttpWebService.execute raises SERVER_ERROR when the status header is missing and
    * CONNECTION_ERROR on network failures.
    */
   SERVER_ERROR,
   INTERNAL_ERROR,
	CONNECTION_ERROR;


	@Override
	public BusinessException newBusinessException() {
		return new BusinessException(this);
	}

	@Override
	public ApplicationException newApplicationException(final Throwable cause) {
		return new ApplicationException(this, cause);
	}

	@Override
	public ApplicationException newApplicationException(String message) {
		return new ApplicationException(this, message);
	}
 
	/**
	 * Null and empty strings fail, as judged by StringUtils.isEmpty. The overload is chosen at
	 * compile time, so a String held in an Object variable goes to the null-only check below.
	 */
	public void validateRequired(final String value) {
		if (StringUtils.isEmpty(value)) {
			throw newBusinessException();
		}
	}

	public void validateRequired(final Object value) {
		if (value == null) {
			throw newBusinessException();
		}
	}
		
	public void validateRequired(final List<?> value) {
		if (value == null || value.isEmpty()) {
			throw newBusinessException();
		}
	}

	/**
	 * Zero and negative values fail. A null argument throws NullPointerException while unboxing,
	 * not a business exception.
	 */
	public void validatePositive(final Integer value) {
		if (value <= 0) {
			throw newBusinessException();
		}
	}
	
	public void validatePositive(final Float value) {
		if (value <= 0) {
			throw newBusinessException();
		}
	}
	
	/**
	 * A value equal to the maximum passes: 250 against 250 is allowed, while 251 throws.
	 */
	public void validateMaximum(final Integer value, final Integer maximum) {
		if (value > maximum) {
			throw newBusinessException();
		}
	}
	
	public static void validateEmail(final String value) {
		boolean valid = ValidationUtils.isValidEmail(value);
        if(!valid) {
        	throw INVALID_EMAIL.newBusinessException();
        }
	}
	
	
}
