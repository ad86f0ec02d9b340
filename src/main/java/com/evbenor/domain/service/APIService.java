/*
 * Declares the service operations the rest of the code calls for login, friends, food search and
 * tracking, venues, messages, patients and subscriptions. Each returns domain objects, plain
 * values or the SearchResult/FeedResult wrappers. UserServiceImpl is the one caller shown. It
 * turns the LoginDTO from login into the attached user. It sends sign-up and profile edits through
 * signUpEndUser and updateEndUserProfile before attaching the user. It runs logout on a background
 * thread.
 */
package com.evbenor.domain.service;

import com.evbenor.activity.subscription.ProofOfPayment;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.AverageBattery;
import com.evbenor.domain.Battery;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.Food;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.FoodTrack;
import com.evbenor.domain.Friend;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.HistoryMonth;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.Message;
import com.evbenor.domain.Patient;
import com.evbenor.domain.PatientProfile;
import com.evbenor.domain.PortionSize;
import com.evbenor.domain.Rating;
import com.evbenor.domain.ScoreHistory;
import com.evbenor.domain.Subscription;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.api.EatPreviewParser;
import com.evbenor.domain.api.LocationSettings;
import com.evbenor.domain.api.dto.LoginDTO;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;

import java.util.Date;
import java.util.List;

public interface APIService {

    /**
     * UserServiceImpl.login reads type, accessToken, locationType, subscriptionExpiryDate and
     * isActive from the returned LoginDTO to build the user it attaches.
     */
    LoginDTO login(String login, String password);

    Rating sendRating(Integer foodId, String rating);

    SearchResult<Food> searchFoodItems(String foodName);

    /**
     * The isForEveryone flag picks everyone's feed rather than the user's own.
     */
    FeedResult<Food> searchFeedFoodItems(boolean isForEveryone);

    void requestFriend(EndUser requestedEndUser);

    List<Friend> listFriends();

    List<Friend> listPendingFriends();

    void acceptFriend(Friend friend);

    void rejectFriend(Friend friend);

    void removeFriend(Friend friend);

    void trackFoodEaten(FoodTrack foodTrack);

    void changePassword(String oldPassword, String newPassword);

    void forgotPassword(String email);

    LocationSettings getLocation();

    String changeLocation(LocationSettings location);

    SearchResult<Food> searchFoodByText(String searchText);

    SearchResult<Food> searchMyFoodByText();

    EatPreviewParser eatPreview(Food selectedFood, PortionSize selectedPortion);

    /**
     * Takes both a start and an end date, not a single day, and returns one DayEatTrack entry per
     * element of the list.
     */
    List<DayEatTrack> getEatTracksForDay(Date startDate, Date endDate);

    EatTrack getEatTracksForDayDetails(int dayEatTrackId);

    List<AverageBattery> endUserHistory();

    List<Battery> endUserBatteries();

    /**
     * UserServiceImpl.findEndUserProfile passes the attached user here. Because this returns
     * nothing, any result reaches the caller only through side effects, such as changes to the
     * passed object.
     */
    void endUserProfile(EndUser userProfile);

    String saveFood(String foodItemId, String name);

    String deleteFood(String foodItemId);

    void addFood(Food food);

    void updateFood(Food food);

    List<Message> searchMessages();

    void sendFreeMessage(Integer toUserId, String message);

    void editWeightHeight(EndUser endUser);

    /**
     * Also returns nothing, like the other load methods below, so whatever it loads can only come
     * back through the passed object or other shared state.
     */
    void loadWeightHeight(EndUser endUser);

    void loadFoodDetails(Food selectedFood);

    /**
     * UserServiceImpl.getTermsOfUse hands this value back unchanged.
     */
    String getTermsOfUse();

    SearchResult<EndUser> searchEndUsers(String search);

    Food searchFoodByBarcode(String barcode);

    ScoreHistory getScoreHistory(Date selectedDate);

    /**
     * UserServiceImpl calls this from a background task and only logs an AndroidException from it.
     * The local user is detached on the caller's thread regardless of how this call ends.
     */
    void logout();

    boolean removeFoodItemFromEatTracksForDayDetails(int selEatId);

    HistoryMonth getGoalsForDaysInMonth(Date selectedDate, String goalType);

    void addFoodDiaryComment(Integer patientId, Date foodDiaryDate, Integer trackId, String comment);

    /**
     * UserServiceImpl attaches the given EndUser only after this returns, so a throw here keeps
     * sign-up from attaching it.
     */
    void signUpEndUser(EndUser endUser);

    /**
     * Receives the attached EndUser after UserServiceImpl has already applied the edits to it in
     * place. The same object is attached again once this returns.
     */
    void updateEndUserProfile(EndUser endUser);

    FicUser getFicProfile();

    AlimentaryRestriction checkAlimentaryRestrictions(Integer foodId);

    List<Venue> searchFoodNearMe(VenueFoodSearchRequest request);

    List<VenueFood> getFicVenueFoodItems(String foodType, String mealType, String date);

    SearchResult<VenueFood> getFicVenueCompetitionFoodItems(Float distance);

    void loadVenueFoodReviewDetail(VenueFoodReview selectedReview);

    void loadVenueDetails(Venue selectedVenue);

    /**
     * This overload takes a venue, a name and a friend list, while the overload below takes a
     * single VenueFoodSearchRequest.
     */
    SearchResult<VenueFood> searchVenueFood(Venue venue, String name, List<Friend> friends);

    List<VenueFoodReview> searchVenueFoodReviews(VenueFood chosenVenueFood);

    void addVenueFoodReview(VenueFoodReview foodReview);

    SearchResult<VenueFood> searchVenueFood(VenueFoodSearchRequest request);

    List<Venue> searchVenues(VenueFoodSearchRequest request);

    SearchResult<Ingredient> searchIngredients(String ingredientName);

    SearchResult<Patient> searchPatients();

    SearchResult<FoodPreference> searchFoodPreferences(String foodName);

    SearchResult<HicUSer> searchNutritionists(String nutriName);

    void loadPatientDetails(Patient selectedPatient);

    String saveSubscriptionDetailInfo(ProofOfPayment subscriptionDetailsInfo);

    List<Subscription> getSubscriptions();

    PatientProfile loadPatientProfile(Patient patient);
}
