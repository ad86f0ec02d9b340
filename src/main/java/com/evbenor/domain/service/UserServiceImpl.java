/*
 * Carries out account actions by pairing each APIService call with a change to the one user held
 * by the shared Application. Login builds a User from the returned LoginDTO and attaches it.
 * Sign-up and profile edits attach the EndUser after the API call returns. Logout detaches the
 * user at once while the API logout runs on a background thread. Being logged in means only that
 * Application holds a user. The profile methods cast that user to EndUser, so they need a
 * logged-in end user first.
 */
package com.evbenor.domain.service;

import android.util.Log;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.Gender;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.Telephone;
import com.evbenor.domain.User;
import com.evbenor.domain.UserCondition;
import com.evbenor.domain.UserType;
import com.evbenor.domain.api.dto.LoginDTO;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

public class UserServiceImpl implements UserService {

    private static final String TAG = "UserServiceImpl";

    /**
     * Fetched once when the service is built, so every method reads and detaches through this same
     * instance. The edit methods fetch it from the provider again when reattaching.
     */
    private Application application = Application.APPLICATION_PROVIDER.get();

    private APIService apiService;

    @Inject
    public UserServiceImpl(APIService apiService) {
        this.apiService = apiService;
    }

    @Override
    public boolean isLogged() {
        return application.getUser_2() != null;
    }

    @Override
    public void login(String login, String password) {
        EvbeNorErrorCode.REQUIRED_USERNAME.validateRequired(login);
        EvbeNorErrorCode.REQUIRED_PASSWORD.validateRequired(password);
        LoginDTO loginDTO = apiService.login(login, password);
        // The concrete User type comes from the type code in the response, and makeUser gets the
        // login name. The token and account fields are copied onto it afterwards.
        User user = UserType.findBy(loginDTO.type).makeUser(login);
        user.setAccessToken(loginDTO.accessToken);
        user.setLocationType(loginDTO.locationType);
        user.setSubscriptionExpiryDate(loginDTO.subscriptionExpiryDate);
        user.setIsActive(loginDTO.isActive);
        // Attaching last means isLogged and AccessTokenProvider see the user only once every
        // field, including the access token, is set.
        application.attach(user);
    }

    @Override
    public void signUp(EndUser endUser) {
        Log.i(TAG, "Calling API for Sign Up");
        // The API call comes first, so if it throws, the new EndUser is never attached.
        apiService.signUpEndUser(endUser);
        application.attach(endUser);
    }

    @Override
    public void editProfile(String firstName, String lastName, Date dob, Gender gender, String username, Integer heightFt, Integer heightInch, Integer weight,
                            String zipCode, Telephone telephone, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> ingestionProblems,
                            List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream imageStream, HicUSer hic) {
        // The cast expects an EndUser. Another User type throws ClassCastException, and with no
        // attached user the modify call below throws NullPointerException.
        EndUser endUser = (EndUser) application.getUser_2();
        // Edits are written into the attached object before the API call, so if
        // updateEndUserProfile throws, the local user still holds the new values.
        endUser.modify(firstName, lastName, zipCode, telephone, dob, weight, heightFt, heightInch, gender, allergies, intolerances, ingestionProblems, foodPreferences, foodExclusions, imageStream, hic);
        apiService.updateEndUserProfile(endUser);
        // Reattaches the same edited object, so later reads of the application user see the
        // updated profile.
        Application.APPLICATION_PROVIDER.get().attach(endUser);
    }

    @Override
    public void editProfile(String firstName, String lastName, Date dob, Gender gender, String username, Integer heightFt, Integer heightInch, Integer weight,
                            String zipCode, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> ingestionProblems,
                            List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream imageStream, HicUSer hic) {
        EndUser endUser = (EndUser) application.getUser_2();
        // Same steps as the overload above, with the modify variant that takes no Telephone.
        endUser.modify(firstName, lastName, zipCode, dob, weight, heightFt, heightInch, gender, allergies, intolerances, ingestionProblems, foodPreferences, foodExclusions, imageStream, hic);
        apiService.updateEndUserProfile(endUser);
        Application.APPLICATION_PROVIDER.get().attach(endUser);
    }

    @Override
    public void logout() {
        // The API logout runs off the calling thread. Only an AndroidException is caught and
        // logged there; other exceptions are not handled here.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.logout();
                } catch (AndroidException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
        // Detach runs right after scheduling, without waiting for the API call, so isLogged is
        // false as soon as logout returns.
        application.detachUser();
    }

    @Override
    public void findEndUserProfile() {
        // The same EndUser cast as in editProfile applies, so this needs a logged-in end user.
        EndUser endUser = (EndUser) application.getUser_2();
        apiService.endUserProfile(endUser);
    }

    @Override
    public String getTermsOfUse() {
        return apiService.getTermsOfUse();
    }

}
