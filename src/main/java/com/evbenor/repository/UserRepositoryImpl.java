/*
 * Keeps the single stored user as flat preference entries and rebuilds it on demand. saveUser
 * writes each field under its own key. getUser reads them back, and the stored type picks the
 * UserType that builds the object. removeUser deletes every key. Callers share one instance
 * through get().
 */
package com.evbenor.repository;

import com.evbenor.domain.LocationType;
import com.evbenor.domain.User;
import com.evbenor.domain.UserType;
import com.evbenor.domain.repository.UserRepository;
import com.evbenor.ui.util.SharedPreferencesUtils;

public class UserRepositoryImpl implements UserRepository {

	/**
	 * Eagerly created instance; the class has only constants, so all state lives in preferences.
	 */
	private static final UserRepositoryImpl INSTANCE = new UserRepositoryImpl();
	
	private static final String USERNAME_KEY = "user.username";
	private static final String USER_TYPE_KEY = "user.type";
	private static final String USER_LOCATION_TYPE = "user.locationType";
	private static final String USER_ACCESS_TOKEN = "user.accesstoken";
	private static final String USER_EXPIRY_DATE_KEY = "user.expiryDate";
	private static final String USER_IS_ACTIVE_KEY = "user.isactive";

	public static UserRepository get() {
		return INSTANCE;
	}
	
	@Override
	public User getUser() {
		User user = null;
		
		String userType = SharedPreferencesUtils.loadPreference(USER_TYPE_KEY);
		
		// The type key marks whether a user is stored at all; without it no other key is read and
		// null is returned.
		if (userType != null) {
			String userName = SharedPreferencesUtils.loadPreference(USERNAME_KEY);
			user = UserType.findBy(userType).makeUser(userName);
			
			String accessToken = SharedPreferencesUtils.loadPreference(USER_ACCESS_TOKEN);
			user.setAccessToken(accessToken);
			
			String locationType = SharedPreferencesUtils.loadPreference(USER_LOCATION_TYPE);
			user.setLocationType(LocationType.findByName(locationType));
			
			String subscriptionExpiryDate = SharedPreferencesUtils.loadPreference(USER_EXPIRY_DATE_KEY);
			user.setSubscriptionExpiryDate(subscriptionExpiryDate);
			
			// Defaults to 0 when nothing was saved.
			int isActive = SharedPreferencesUtils.loadPreference(USER_IS_ACTIVE_KEY,0);
			user.setIsActive(isActive);
		}
		
		return user;
	}

	@Override
	public void saveUser(User user) {
		SharedPreferencesUtils.savePreference(USERNAME_KEY, user.getUsername());
		// The type is derived from the user object, and it is the key getUser checks first.
		SharedPreferencesUtils.savePreference(USER_TYPE_KEY, UserType.findBy(user).getType());
		SharedPreferencesUtils.savePreference(USER_ACCESS_TOKEN, user.getAccessToken());
		// Location and expiry are written only when present, so a null value leaves any earlier
		// entry under that key unchanged.
		if (user.getLocationType() != null) {
			SharedPreferencesUtils.savePreference(USER_LOCATION_TYPE, user.getLocationType().getName());
		}
		if (user.getSubscriptionExpiryDate() != null) {
			SharedPreferencesUtils.savePreference(USER_EXPIRY_DATE_KEY, user.getSubscriptionExpiryDate());
		}
		SharedPreferencesUtils.savePreference(USER_IS_ACTIVE_KEY, user.getIsActive());
	}
	
	@Override
	public void removeUser() {
		// Every key saveUser can write is removed, so getUser returns null afterwards.
		SharedPreferencesUtils.removePreference(USERNAME_KEY);
		SharedPreferencesUtils.removePreference(USER_TYPE_KEY);
		SharedPreferencesUtils.removePreference(USER_ACCESS_TOKEN);
		SharedPreferencesUtils.removePreference(USER_LOCATION_TYPE);
		SharedPreferencesUtils.removePreference(USER_EXPIRY_DATE_KEY);
		SharedPreferencesUtils.removePreference(USER_IS_ACTIVE_KEY);

	}

}
