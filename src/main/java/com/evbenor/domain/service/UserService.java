/*
 * Declares account operations: checking login state, logging in and out, signing up, editing and
 * loading the end user's profile, and fetching terms of use. UserServiceImpl implements them by
 * pairing APIService calls with changes to the user held by the shared Application.
 */
package com.evbenor.domain.service;

import com.evbenor.domain.EndUser;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.Gender;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.Telephone;
import com.evbenor.domain.UserCondition;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

public interface UserService {

    boolean isLogged();

    void login(String login, String password);

    void signUp(EndUser user);

    void editProfile(String firstName, String lastName, Date dob, Gender gender, String username, Integer heightFt, Integer heightInch, Integer weight,
                     String zipCode, Telephone telephone, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> ingestionProblems, List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream imageStream, HicUSer hic);

    /**
     * Same as the overload above except that no Telephone is passed.
     */
    void editProfile(String firstName, String lastName, Date dob, Gender gender, String username, Integer heightFt, Integer heightInch, Integer weight,
                     String zipCode, List<UserCondition> allergies, List<UserCondition> intolerances, List<UserCondition> ingestionProblems, List<FoodPreference> foodPreferences, List<FoodPreference> foodExclusions, ByteArrayInputStream imageStream, HicUSer hic);

    void logout();

    void findEndUserProfile();

    String getTermsOfUse();

}
