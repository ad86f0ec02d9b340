package com.evbenor.domain.security;

import com.evbenor.commons.util.PropertiesUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.User;

/**
 * Supplies the token sent with API calls for whoever is currently attached to the application.
 */
public class AccessTokenProvider {
    private static final String SECRET_KEY_VALUE = PropertiesUtils.getProperty("anonymousSecretKey");

    /**
     * Falls back to the anonymous key of the settings whenever no user is attached or the attached
     * user has no token.
     */
    public static String getAccessToken() {
        User user = Application.APPLICATION_PROVIDER.get().getUser_2();
        return (user != null && user.getAccessToken() != null) ? user.getAccessToken() : SECRET_KEY_VALUE;
    }
}
