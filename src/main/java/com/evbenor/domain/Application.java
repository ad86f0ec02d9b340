/*
 * Declares the user session operations and a shared ApplicationProvider that gives access to the
 * current Application. The provider holds one Application: get returns null until set is called.
 * Its static fields read server URLs and flags from properties once, when the provider class
 * initializes.
 */
package com.evbenor.domain;

import com.evbenor.commons.util.PropertiesUtils;

public interface Application {

	ApplicationProvider APPLICATION_PROVIDER = new ApplicationProvider();
	
	public User getUser_2();

	public void attach(User user);
	
	public void detachUser();
	
	public void logout();
	
	public static class ApplicationProvider {
		
		public static final String SERVER_API_URL = PropertiesUtils.getProperty("serverApiURL");
		public static final String SERVER_BASE_URL = PropertiesUtils.getProperty("serverBaseURL");
		public static final Boolean PRODUCTION_ENVIRONMENT = PropertiesUtils.getPropertyBoolean("productionEnvironment", false);
		public static final Boolean LOGGING_SERVER_RESPONSE = PropertiesUtils.getPropertyBoolean("logging.server.response");
		public static final String FACEBOOK_APPID = PropertiesUtils.getProperty("facebook.appid");

		private Application application;
		
		public void set(Application application) {
			this.application = application;
		}
		
		public Application get() {
			return this.application;
		}
		
		/**
		 * Instance field, so it is read through APPLICATION_PROVIDER.
		 */
		public final String[] FACEBOOK_PERMISSIONS= new String[] {
			"user_birthday", "user_about_me", "email", "user_photos", "publish_stream"
		};		
	}
	
	
}
