/*
 * Maps error codes to Android string resource ids and turns them into localized text. One instance
 * is built eagerly, fills a HashMap once in its private constructor, and after that only reads it.
 * Callers get the instance through getInstance and then use getMessageIdFor for a resource id or
 * getMessageFor for the string; getMessageFor is built on the id lookup.
 */
package com.evbenor.exception;

import com.evbenor.evbenor.R;
import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.ErrorCode;
import com.evbenor.ui.util.LocalizationUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMappingRegistry {

	/**
	 * Created when the class is initialized, so the map is already filled before getInstance can
	 * return it; there is no lazy path and no reset.
	 */
	private static ErrorCodeMappingRegistry instance = new ErrorCodeMappingRegistry();

	/**
	 * Keys are matched by the ErrorCode's equals and hashCode, and each value is an R.string id.
	 * Only the constructor writes to this map.
	 */
	private Map<ErrorCode, Integer> errorCodeMap = new HashMap<ErrorCode, Integer>();

	public static ErrorCodeMappingRegistry getInstance() {
		return instance;
	}

	/**
	 * Every mapping is registered here, and a code not put in this constructor has no message.
	 * Putting a key a second time replaces its earlier value, so the last put for a code wins.
	 */
	private ErrorCodeMappingRegistry() {
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_EMAIL, R.string.requiredEmail);
		errorCodeMap.put(EvbeNorErrorCode.INVALID_EMAIL, R.string.invalidEmail);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_PASSWORD, R.string.requiredPassword);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_USERNAME, R.string.requiredUsername);
		errorCodeMap.put(EvbeNorErrorCode.INVALID_PASSWORD, R.string.invalidPassword);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_FIRST_NAME, R.string.requiredFirstname);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_LAST_NAME, R.string.requiredLastname);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_GENDER, R.string.requiredGender);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_BIRTHDATE, R.string.requiredBirthDate);
		errorCodeMap.put(EvbeNorErrorCode.INVALID_BIRTHDATE, R.string.invalidBirthDate);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_RE_ENTER_PASSWORD, R.string.requiredReEnterPassword);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_ZIPCODE, R.string.requiredZipcode);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_PASSWORD, R.string.requiredPassword);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_WEIGHT, R.string.requiredWeight);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_HEIGHT, R.string.requiredHeight);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_AREA_CODE, R.string.requiredAreaCode);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_TELEPHONE, R.string.requiredTelephone);
		errorCodeMap.put(EvbeNorErrorCode.DIFFERENT_PASSWORDS, R.string.differentPasswords);
		errorCodeMap.put(EvbeNorErrorCode.DUPLICATED_FOOD, R.string.duplicatedFood);
		errorCodeMap.put(EvbeNorErrorCode.MAXIMUM_HEIGHT, R.string.maximumHeight);
		errorCodeMap.put(EvbeNorErrorCode.MAXIMUM_WEIGHT, R.string.maximumWeight);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_NUTRITIONIST_NAME, R.string.requiredNutritionistName);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_ZIP_ADDRESS, R.string.requiredZipAddress);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_FOOD_NAME, R.string.requiredFoodName);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_VENUE_TYPE, R.string.requiredVenueType);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_RECIPE_NAME, R.string.requiredRecipeName);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_RECIPE_PORTION, R.string.requiredRecipePortion);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_FOOD_INGREDIENTS, R.string.requiredIngredients);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_INGREDIENT_QUANTITY, R.string.requiredIngredientQuantity);
		errorCodeMap.put(EvbeNorErrorCode.INVALID_INGREDIENT_QUANTITY, R.string.invalidIngredientQuantity);
		errorCodeMap.put(EvbeNorErrorCode.DUPLICATED_INGREDIENT, R.string.duplicatedIngredient);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_COMMENT, R.string.commentRequired);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_MAIL, R.string.mailRequired);
		errorCodeMap.put(EvbeNorErrorCode.REQUIRED_RATING, R.string.ratingRequired);
		errorCodeMap.put(EvbeNorErrorCode.INTERNAL_ERROR, R.string.internalError);
		errorCodeMap.put(EvbeNorErrorCode.SERVER_ERROR, R.string.serverError);
		errorCodeMap.put(EvbeNorErrorCode.CONNECTION_ERROR, R.string.connectionError);

	}

	/**
	 * Returns the boxed resource id, or null when the code has no entry, including a null code,
	 * because HashMap.get returns null for absent keys.
	 */
	public Integer getMessageIdFor(ErrorCode errorCode) {
		return errorCodeMap.get(errorCode);
	}

	/**
	 * Looks the id up first and passes it straight to LocalizationUtils.getString, so an unmapped
	 * code reaches that call as a null id.
	 */
	public String getMessageFor(ErrorCode errorCode) {
		return LocalizationUtils.getString(getMessageIdFor(errorCode));
	}
}
