/*
 * Turns each APIService call into one HTTP request to the configured API server, addressed by a
 * module string and an action string and carrying bracketed data[...] fields. Reads are built by
 * newGetService and writes by newPostService, which puts a multipart body built with
 * MultipartEntityBuilder on the request; both helpers attach the device ID and the current access
 * token. Each request hands its response to a parser that either returns a new value or fills the
 * domain object it was given. Paged lists come back as SearchResult or FeedResult subclasses whose
 * doPopulate builds a fresh request for each page load. Diary, history and score reads also add
 * the patient ID held by the application object, when one is set.
 */
package com.evbenor.domain.service;

import android.util.Log;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.subscription.ProofOfPayment;
import com.evbenor.commons.http.MultipartEntityBuilder;
import com.evbenor.commons.http.WebServiceFactory;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.commons.util.StringUtils;
import com.evbenor.commons.webservice.GetWebService;
import com.evbenor.commons.webservice.PostWebService;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.Application;
import com.evbenor.domain.AverageBattery;
import com.evbenor.domain.Battery;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Food;
import com.evbenor.domain.FoodPreference;
import com.evbenor.domain.FoodTrack;
import com.evbenor.domain.Friend;
import com.evbenor.domain.HicUSer;
import com.evbenor.domain.HistoryMonth;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.LocationType;
import com.evbenor.domain.Message;
import com.evbenor.domain.MyFoodSorting;
import com.evbenor.domain.Patient;
import com.evbenor.domain.PatientProfile;
import com.evbenor.domain.PortionSize;
import com.evbenor.domain.Rating;
import com.evbenor.domain.ScoreHistory;
import com.evbenor.domain.Subscription;
import com.evbenor.domain.UserCondition;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueFood;
import com.evbenor.domain.VenueFoodReview;
import com.evbenor.domain.VenueFoodSearchRequest;
import com.evbenor.domain.VenueFoodSorting;
import com.evbenor.domain.VenueType;
import com.evbenor.domain.api.AlimentaryRestrictionsParser;
import com.evbenor.domain.api.ChangeLocationParser;
import com.evbenor.domain.api.CopyFoodParser;
import com.evbenor.domain.api.DeleteParser;
import com.evbenor.domain.api.EatPreviewParser;
import com.evbenor.domain.api.EatTrackDetailsParser;
import com.evbenor.domain.api.EatTracksParser;
import com.evbenor.domain.api.EndUserBatteriesParser;
import com.evbenor.domain.api.EndUserHistoryParser;
import com.evbenor.domain.api.EndUserProfileParser;
import com.evbenor.domain.api.EndUsersParser;
import com.evbenor.domain.api.FeedParser;
import com.evbenor.domain.api.FicUserProfileParser;
import com.evbenor.domain.api.FicVenueFoodParser;
import com.evbenor.domain.api.FoodDetailsParser;
import com.evbenor.domain.api.FoodNearMeParser;
import com.evbenor.domain.api.FriendsParser;
import com.evbenor.domain.api.GetLocationParser;
import com.evbenor.domain.api.GetWeightHeightParser;
import com.evbenor.domain.api.GoalsDaysInMonthParser;
import com.evbenor.domain.api.LocationSettings;
import com.evbenor.domain.api.LoginParser;
import com.evbenor.domain.api.PatientDetailsParser;
import com.evbenor.domain.api.PatientProfileParser;
import com.evbenor.domain.api.RatingParser;
import com.evbenor.domain.api.RemoveFoodItemDetailsParser;
import com.evbenor.domain.api.ScoreHistoryParser;
import com.evbenor.domain.api.SearchFoodParser;
import com.evbenor.domain.api.SearchFoodPreferencesParser;
import com.evbenor.domain.api.SearchHICsParser;
import com.evbenor.domain.api.SearchIngredientsParser;
import com.evbenor.domain.api.SearchMessagesParser;
import com.evbenor.domain.api.SearchPatientsParser;
import com.evbenor.domain.api.SearchVenueFoodParser;
import com.evbenor.domain.api.SearchVenueFoodReviewParser;
import com.evbenor.domain.api.SearchVenueParser;
import com.evbenor.domain.api.SubmitSubscriptionDetailParser;
import com.evbenor.domain.api.SubscriptionParser;
import com.evbenor.domain.api.TermsOfUseParser;
import com.evbenor.domain.api.VenueDetailsParser;
import com.evbenor.domain.api.VenueFoodReviewDetailsParser;
import com.evbenor.domain.api.dto.LoginDTO;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.domain.api.list.SortingType;
import com.evbenor.domain.security.AccessTokenProvider;
import com.evbenor.domain.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Holds only static final constants and no instance fields, so every method builds its request
 * purely from those constants, its arguments and values read at call time.
 */
public class APIServiceImpl implements APIService {
    
    
    /**
     * ID, EAT_TRACK_ID, FOOD_ID and VENUE_FOOD_REVIEW_ID all hold the same "data[id]" key;
     * changing one literal affects only the callers of that one constant.
     */
    private static final String ID="data[id]";
    private static final String TRACK_ID ="data[track_id]";
    private static final String PATIENT_ID="data[patient_id]";
    private static final String USER_ID="data[user_id]";
    /**
     * Same key as ID; used by the eat-track get and delete requests.
     */
    private static final String EAT_TRACK_ID="data[id]";
    private static final String VENUE_FOOD_ID="data[venue_food_id]";

    private static final String TAG="APIServiceImpl";
    
    /**
     * Module names choose the server area, and action names choose the operation inside it. The
     * same action string ("list", "search", "get") stands for different operations depending on
     * the module it is paired with.
     */
    private static final String USER_MODULE="user";
    private static final String MESSAGE_MODULE="message";    
    private static final String SIGNIN_ACTION="signIn";
    private static final String SIGNUP_ACTION="signUp";
    private static final String SIGNOUT_ACTION="signOut";
    /**
     * Field keys follow the data[name] pattern; sign-in sends the username under this key, while
     * sign-up sends it under EMAIL_ADDRESS.
     */
    private static final String USERNAME="data[username]";
    private static final String PASSWORD="data[password]";
    
    private static final String EMAIL_ADDRESS="data[email_address]";
    private static final String FIRST_NAME="data[first_name]";
    private static final String LAST_NAME="data[last_name]";
    private static final String GENDER ="data[gender]";
    private static final String BIRTH_DATE="data[birth_date]";
    private static final String ZIPCODE="data[zipcode]";

	private static final String TELEPHONE = "data[telephone]";
	/**
	 * Keys ending in "[]" are added once per value. If three allergies are enabled,
	 * updateEndUserProfile adds three data[allergies][] fields.
	 */
	private static final String ALLERGIES = "data[allergies][]";
	private static final String INTOLERANCES = "data[intolerances][]";
	private static final String MEDICAL_ISSUES = "data[medical_issues][]";
	private static final String FOOD_PREFERENCES = "data[food_preferences][]";
	private static final String FOOD_EXCLUSIONS = "data[food_exclusions][]";
	private static final String PROFILE_IMAGE = "data[avatar]";
    
	/**
	 * Paired with MESSAGE_MODULE by searchMessages.
	 */
	private static final String MESSAGES_ACTION="list";
	private static final String GET_END_USER_PROFILE_ACTION="getEndUserProfile";
	private static final String UPDATE_END_USER_PROFILE_ACTION="updateEndUserProfile";
	private static final String GET_END_USER_CURRENT_GOALS_ACTION="getCurrentGoals";
	private static final String FORGOT_PASSWORD_ACTION="forgotPassword";
	
	private static final String SEARCH_PATIENTS_ACTION="listPatients";
    private static final String PATIENT_DETAILS_ACTION="getPatientDetails";
	
	/**
	 * These three constants share "search"; they reach different operations only because they are
	 * paired with the foodItem, hic and venue modules.
	 */
	private static final String FOOD_SEARCH_ACTION="search";
	private static final String HIC_SEARCH_ACTION="search";
	private static final String VENUE_SEARCH_ACTION="search";
	/**
	 * Text and barcode lookups both call foodItem/search; the key used (data[query] or data[upc])
	 * is what separates them.
	 */
	private static final String FOOD_TEXT_SEARCH ="data[query]";
	private static final String FOOD_BARCODE_SEARCH ="data[upc]";
	private static final String FOOD_ID ="data[id]";
	
	private static final String TERM ="data[term]";
	private static final String HIC_ID ="data[hic_id]";
	
	private static final String ZIP_ADDRESS ="data[zipCodeOrAddress]";
	/**
	 * Same literal as TERM, so nutritionist search sends its text under data[term] like the other
	 * term searches.
	 */
	private static final String HIC_SEARCH ="data[term]";
	private static final String LATITUDE ="data[latitude]";
	private static final String LONGITUDE ="data[longitude]";
	private static final String DISTANCE ="data[distance]";
	
	private static final String SEARCH_VENUES_ACTION="searchVenues";
	private static final String RATING ="data[rating]";
	
	private static final String LIST_USERS_ACTION="list";
	private static final String FRIEND_ID ="data[friend_id]";	
	private static final String FRIEND_MODULE="friend";
	private static final String LIST_FRIENDS_ACTION="list";
	private static final String LIST_PENDING_FRIENDS_ACTION="pending";
	private static final String REQUEST_FRIEND_ACTION="request";
	private static final String ACCEPT_FRIEND_ACTION="accept";
	private static final String REJECT_FRIEND_ACTION="reject";
	private static final String REMOVE_FRIEND_ACTION="remove";
	
	private static final String OPTIONS_FOR_ME_ACTION="optionsForMe";
	private static final String FRIENDS ="data[friends]";	
	private static final String PAGE_NUMBER ="data[page]";	
	private static final String PAGE_SIZE ="data[pageSize]";	
	/**
	 * PAGE_OFFSET and PAGE_SIZE carry the paging values handed to doPopulate overrides.
	 * searchVenueFoodReviews and searchMessages send a fixed offset of 1 and no size.
	 */
	private static final String PAGE_OFFSET ="data[pageOffset]";	
	
	/**
	 * Carries sortingType.getSorting() for the sorted searches: my food, venue food and FIC
	 * competitors.
	 */
	private static final String ORDER="data[order]";
	
	
	private static final String VENUE_MODULE="venue";	
	private static final String REVIEW_MODULE="review";	
	/**
	 * searchEndUsers sends this as false.
	 */
	private static final String FRIENDSHIP ="data[friendship]";
	private static final String GET_LOCATION_ACTION="getLocation";
	private static final String CHANGE_LOCATION_ACTION="changeLocation";
	private static final String LOCATION ="data[location]";
	private static final String GET_WEIGHT_HEIGHT_ACTION="getEndUserWeightAndHeight";
	private static final String GET_TERMS_OF_USE="termsOfUse";
	private static final String UPDATE_WEIGHT_HEIGHT_ACTION="updateEndUserWeightAndHeight";
	private static final String WEIGHT = "data[weight]";
	/**
	 * Height is split across two keys. Feet (data[height]) is sent every time; the decimal part
	 * (data[height_dec]) is sent only when getHeightInches() is non-null.
	 */
	private static final String HEIGHT_FEET = "data[height]";
	private static final String HEIGHT_INCHES = "data[height_dec]";
	
	
	private static final String GET_END_USER_HISTORY="history";
	private static final String GET_GOALS_FOR_MONTH ="goalsForMonth";
	private static final String DATE ="data[date]";
	private static final String GOAL_TYPE ="data[goal_type]";
	
	
	/**
	 * Actions of TRACK_MODULE: "get" loads one track, "delete" removes one, and "list" returns the
	 * tracks between two dates.
	 */
	private static final String GET_EAT_TRACKS_FOR_DAY_DETAILS="get";
	private static final String REMOVE_EAT_TRACKS_FOR_DAY_DETAILS="delete";
	private static final String GET_EAT_TRACKS_FOR_DAY ="list";
	private static final String FIRST_DATE ="data[first_date]";
	private static final String LAST_DATE ="data[last_date]";
	
	
	
	private static final String FOOD_ITEM_MODULE="foodItem";	
	private static final String LIST_FOOD="listFood"; 
	private static final String MY_FOOD_ITEMS ="myFoodItems";
	private static final String FOOD_DETAILS_ACTION="foodItemDetails";
	private static final String TRACK_EATEN_FOOD_ITEM_ACTION="track";
	/**
	 * Used both as a query parameter (alimentary check, eat preview) and as a multipart field
	 * (track, rate, delete, copy).
	 */
	private static final String FOOD_ITEM_ID ="data[food_item_id]";
	private static final String VENUE_ID ="data[venue_id]";
	private static final String FOOD_ITEM_REVIEW_LIST_ACTION="list";
	private static final String FOOD_ITEM_REVIEW_DETAILS_ACTION="get";
	private static final String FOOD_ITEM_REVIEW_ADD_ACTION="new";
	/**
	 * VENUE_FOOD_REVIEW_FOOD_ID reads "food_venue_id", while VENUE_FOOD_ID reads "venue_food_id".
	 * The add-review body and the review-list query use these different keys for the same venue
	 * food id.
	 */
	private static final String VENUE_FOOD_REVIEW_ID ="data[id]";
	private static final String VENUE_FOOD_REVIEW_FOOD_ID ="data[food_venue_id]";
	private static final String VENUE_FOOD_REVIEW_DESCRIPTION ="data[text]";
	private static final String VENUE_FOOD_REVIEW_RATING ="data[rating]";
	/**
	 * Shared by the food, review and food-track uploads; each upload sends its image as image/png.
	 */
	private static final String FOOD_IMAGE ="data[image]";
    private static final String EAT_PREVIEW_ACTION = "eatPreview";
	private static final String SERVING_SIZE_ID ="data[serving_id]";
	private static final String SERVING ="data[serving]";
	private static final String FOOD_NAME ="data[name]";
	private static final String PORTIONS ="data[portions]";
	/**
	 * Prefix that prepareMyFoodMultipart extends with the ingredient id and a sub-field name.
	 */
	private static final String FOOD_INGREDIENTS ="data[ingredients]";
    /**
     * MEAL_TYPE filters the FIC menu; MEAL holds the meal type of a tracked food.
     */
    private static final String MEAL_TYPE = "data[meal_type]";
    private static final String MEAL = "data[meal]";
	
    private static final String COPY_RECEIPE="copyRecipe";
    private static final String DELETE_RECEIPE="deleteRecipe";
    
	private static final String FOOD_NEAR_ME = "foodNearMe";
	
	private static final String LIST_FOOD_PREFERENCES_ACTION = "listFoodPreferences";
	private static final String LIST_INGREDIENTS = "listIngredients";
	
	private static final String SEND_TRACK_MESSAGE = "sendTrackMessage";
	private static final String SAVE_FOOD_ITEM = "saveFoodItem";
	private static final String UPDATE_FOOD_ITEM = "update";
	private static final String SEND_FREE_MESSAGE ="sendFreeMessage";
	private static final String FOOD_DIARY_DATE ="data[food_diary_date]";
	private static final String MESSAGE ="data[message]";
	
	private static final String FIC_MODULE = "fic";
    private static final String GET_FIC_PROFILE = "getProfile" ;
    private static final String GET_FIC_FILTERED_MENU = "getFilteredMenu";
    private static final String GET_FIC_FILTERED_COMPETITORS = "getFilteredCompetitors";
    
	private static final String GET_SCORE_CALENDAR = "getScoreCalendar";
	private static final String GET_SUBSCRIPTION_PLAN = "getSubscriptions";

	private static final String CHECK_ALIMENTARY_RESTRICCION_ACTION = "checkAlimentaryRestriction";
    
    private static final String CHANGE_PASSWORD = "changePassword" ;
    private static final String TRACK_MODULE = "track" ;
    /**
     * Sign-up uses REPEAT_PASSWORD; changePassword sends only CURRENT_PASSWORD and NEW_PASSWORD.
     */
    private static final String CURRENT_PASSWORD = "data[currentPassword]" ;
    private static final String NEW_PASSWORD = "data[newPassword]" ;
    private static final String REPEAT_PASSWORD = "data[repeatPassword]" ;
    
    private static final String FOOD_TYPE = "data[food_type]" ;
    
    private static final String HIC_MODULE = "hic" ;
    private static final String GET_PATIENT_PROFILE = "getPatientProfile";
	private static final String TITLE = "data[title]" ;

    /**
     * searchFeedFoodItems picks between these two actions from its everyone flag.
     */
    private static final String FEED_EVERYONE_ITEMS = "feed";
    private static final String FEED_ME_ITEMS = "myFeed";
    
    private static final String SUBSCRIPTION_MODULE = "subscription";
    /**
     * Paired with VENUE_MODULE; the venue id goes under the shared data[id] key.
     */
    private static final String GET_VENUE_DETAILS_ACTION="details";
	
	@Override
	public LoginDTO login(String username, String password) {
        // Username and password travel in the multipart body of a POST, and LoginParser turns the
        // response into the returned LoginDTO. The token attached is whatever AccessTokenProvider
        // holds when this line runs.
        PostWebService postService = newPostService(USER_MODULE, SIGNIN_ACTION);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(USERNAME, username);
        multipartEntity.addParameter(PASSWORD, password);
        postService.setBody(multipartEntity.getMultipartEntity());
        return postService.execute(new LoginParser());
	}
	
	@Override
	public void logout() {
        // A GET with no extra parameters. Its response is not parsed, so the caller gets no
        // success signal.
        GetWebService getService = newGetService(USER_MODULE, SIGNOUT_ACTION);
        getService.execute();
	}

	@Override
	public void signUpEndUser(EndUser endUser) {
		// The username is sent under the email key. The password goes under both PASSWORD and
		// REPEAT_PASSWORD, so the two always match.
		Log.i(TAG, "Sign Up New User....");
        PostWebService postService = newPostService(USER_MODULE, SIGNUP_ACTION);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(EMAIL_ADDRESS, endUser.getUsername());
        multipartEntity.addParameter(PASSWORD, endUser.getPassword());
        multipartEntity.addParameter(REPEAT_PASSWORD, endUser.getPassword());
        multipartEntity.addParameter(FIRST_NAME, endUser.getFirstName());
        multipartEntity.addParameter(LAST_NAME, endUser.getLastName());
        // getGender() and getBirthDate() are used directly, so both must be set before sign-up.
        multipartEntity.addParameter(GENDER, endUser.getGender().getName());
        // The birth date is formatted with the shared YYYYMMDD_DATE_FORMAT pattern through
        // DateUtils.unTransform.
        multipartEntity.addParameter(BIRTH_DATE, DateUtils.unTransform(endUser.getBirthDate(), DateUtils.YYYYMMDD_DATE_FORMAT));
        multipartEntity.addParameter(ZIPCODE, endUser.getZipCode());
        postService.setBody(multipartEntity.getMultipartEntity());
        postService.execute();
	}
    
	@Override
	public void forgotPassword(String email) {
        // The email goes as a query parameter of a GET, not in a body.
        GetWebService getService = newGetService(USER_MODULE, FORGOT_PASSWORD_ACTION);
        getService.addParameter(EMAIL_ADDRESS, email);
        getService.execute();
	}
    
	@Override
	public void endUserProfile(EndUser endUser) {
        // No parameters beyond those newGetService attaches. The parser receives endUser and
        // writes the profile into it, because this method returns nothing.
        GetWebService getService = newGetService(USER_MODULE, GET_END_USER_PROFILE_ACTION);
        getService.execute(new EndUserProfileParser(endUser));
	}

	@Override
	public void updateEndUserProfile(EndUser endUser) {
        // Telephone, heightFeet, weight, gender, birth date and the profile image holder are
        // dereferenced without null checks, so each must be present. Only heightInches and the HIC
        // link are optional.
        PostWebService postService = newPostService(USER_MODULE, UPDATE_END_USER_PROFILE_ACTION);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        
        multipartEntity.addParameter(FIRST_NAME, endUser.getFirstName());
        multipartEntity.addParameter(LAST_NAME, endUser.getLastName());
        multipartEntity.addParameter(BIRTH_DATE, DateUtils.unTransform(endUser.getBirthDate(), DateUtils.YYYYMMDD_DATE_FORMAT));
        multipartEntity.addParameter(ZIPCODE, endUser.getZipCode());
        multipartEntity.addParameter(GENDER, endUser.getGender().getName());
        multipartEntity.addParameter(TELEPHONE, endUser.getTelephone().toString());
        multipartEntity.addParameter(HEIGHT_FEET, endUser.getHeightFeet().toString());
        // When inches are null, the decimal height field is left out instead of sent empty.
        if (endUser.getHeightInches() != null){
            multipartEntity.addParameter(HEIGHT_INCHES, endUser.getHeightInches().toString());
        }
        multipartEntity.addParameter(WEIGHT, endUser.getWeight().toString());

        // The nutritionist link is sent only when one is set. When it is null, data[hic_id] does
        // not appear at all.
        if (endUser.getHicUSer() != null) {
            multipartEntity.addParameter(HIC_ID, endUser.getHicUSer().getId().toString());
        }
    
        // Only conditions with isEnabled() true are sent; disabled ones are left out, not sent as
        // false. Intolerances and medical issues below follow the same rule.
        for (UserCondition userCondition : endUser.getAllergies()) {
            if (userCondition.isEnabled()) {
                multipartEntity.addParameter(ALLERGIES, userCondition.getId()+"");
            }
        }
        
        for (UserCondition userCondition : endUser.getIntolerances()) {
            if (userCondition.isEnabled()) {
                multipartEntity.addParameter(INTOLERANCES, userCondition.getId()+"");
            }
        }
        
        for (UserCondition userCondition : endUser.getMedicalIssues()) {
            if (userCondition.isEnabled()) {
                multipartEntity.addParameter(MEDICAL_ISSUES, userCondition.getId()+"");
            }
        }
        
        // Food preferences and exclusions are sent without any enabled filter: every entry in each
        // list becomes one repeated field.
        for (FoodPreference foodCondition : endUser.getFoodPreferences()) {
            multipartEntity.addParameter(FOOD_PREFERENCES, foodCondition.getId()+"");
        }

        for (FoodPreference foodCondition : endUser.getFoodExclusions()) {
            multipartEntity.addParameter(FOOD_EXCLUSIONS, foodCondition.getId()+"");
        }

        FileContent fileContent = endUser.getProfileImage();
        // An avatar part is added only when the image has local content, so an unchanged remote
        // image is not uploaded again.
        if (fileContent.hasLocalContent()){
            // The part is declared image/png and named profileImage.png whatever the source stream
            // holds.
            multipartEntity.addParameter(PROFILE_IMAGE, fileContent.getLocalStream(), "image/png", "profileImage.png");
        }
        postService.setBody(multipartEntity.getMultipartEntity());
        postService.execute();
	}
	
	@Override
	public SearchResult<FoodPreference> searchFoodPreferences(final String value) {
	    // Only the term is sent. The paging and sorting arguments are not forwarded, so every
	    // populate call issues the same request.
	    SearchResult<FoodPreference> searchResult = new SearchResult<FoodPreference>() {
	        
	        @Override
	        protected List<FoodPreference> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
	            GetWebService getService = newGetService(USER_MODULE, LIST_FOOD_PREFERENCES_ACTION);
                getService.addParameter(TERM, value);
	            return getService.execute(new SearchFoodPreferencesParser());
	        }
	    };
        return searchResult;
	}
	
	@Override
	public List<Battery> endUserBatteries() {
        // The getCurrentGoals response is parsed into the list of Battery values returned here.
        GetWebService getService = newGetService(USER_MODULE, GET_END_USER_CURRENT_GOALS_ACTION);
		return getService.execute(new EndUserBatteriesParser());
	}

	@Override
	public String changeLocation(LocationSettings locationSettings) {
        // The location type name is sent on every call. The parser's String result is returned as
        // it is.
        GetWebService getService = newGetService(USER_MODULE, CHANGE_LOCATION_ACTION);
        getService.addParameter(LOCATION, locationSettings.getLocationType().getName());
        // The zip code or address is added only for BY_ZIPCODE. Any other type sends only
        // data[location].
        if (LocationType.BY_ZIPCODE.equals(locationSettings.getLocationType())){
        	getService.addParameter(ZIP_ADDRESS, locationSettings.getZipCode());
        }
        
		return getService.execute(new ChangeLocationParser());
	}

	@Override
	public LocationSettings getLocation() {
        // Returns the LocationSettings that GetLocationParser builds from the response.
        GetWebService getService = newGetService(USER_MODULE, GET_LOCATION_ACTION);
		return getService.execute(new GetLocationParser());
	}


	@Override
	public SearchResult<Food> searchFoodItems(final String value) {
        
	    // foodItem/listFood with the captured term plus the page offset and size. sortingType is
	    // accepted but not sent.
	    SearchResult<Food> searchResult = new SearchResult<Food>() {
	        
	        @Override
	        protected List<Food> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {//TODO pass sorting...
	            GetWebService getService = newGetService(FOOD_ITEM_MODULE, LIST_FOOD);
                getService.addParameter(TERM, value);
                getService.addParameter(PAGE_OFFSET, pageOffset);
                getService.addParameter(PAGE_SIZE, pageSize);
	            return getService.execute(new SearchFoodParser());
	        }
	    };
		return searchResult;
	}
	
	
	@Override
	public SearchResult<Food> searchFoodByText(final String searchValue) {
	    // Same foodItem/search action as the barcode lookup, but keyed by data[query] and paged.
	    SearchResult<Food> searchResult = new SearchResult<Food>() {
	        
	        @Override
	        protected List<Food> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {//TODO pass sorting...
	            GetWebService getService = newGetService(FOOD_ITEM_MODULE, FOOD_SEARCH_ACTION);
                getService.addParameter(FOOD_TEXT_SEARCH, searchValue);
                getService.addParameter(PAGE_OFFSET, pageOffset);
                getService.addParameter(PAGE_SIZE, pageSize);
	            return getService.execute(new SearchFoodParser());
	        }
	    };
		return searchResult;
	}
	
	@Override
	public Food searchFoodByBarcode(String searchValue) {
        // Barcode lookup is a single unpaged request. Only the first match is kept, and it is
        // enriched by a second request through loadFoodDetails.
        GetWebService getService = newGetService(FOOD_ITEM_MODULE, FOOD_SEARCH_ACTION);
        getService.addParameter(FOOD_BARCODE_SEARCH, searchValue);
        List<Food> foodItems = getService.execute(new SearchFoodParser());
        Food baseItem = null;
        // With no match this returns null. With, say, three matches, only element 0 gets details
        // and is returned.
        if (foodItems.isEmpty() == false){
        	baseItem = foodItems.get(0);
        	loadFoodDetails(baseItem);
        }
		return baseItem;
	}
	
	@Override
	public SearchResult<Food> searchMyFoodByText() {
		// Sends no search text: only ORDER from the current sortingType, which starts at
		// MyFoodSorting's default. Page offset and size are not forwarded.
		SearchResult<Food> searchResult = new SearchResult<Food>(MyFoodSorting.getDefaultSorting()) {
			
            @Override
			protected List<Food> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
                GetWebService getService = newGetService(FOOD_ITEM_MODULE, MY_FOOD_ITEMS);
                getService.addParameter(ORDER, sortingType.getSorting());
				return getService.execute(new SearchFoodParser());
			}
		};
		return searchResult;
	
	}
	
	@Override
	public void loadVenueDetails(Venue venue) {
        // The venue id goes under the shared data[id] key, and VenueDetailsParser fills the passed
        // venue in place.
        GetWebService getService = newGetService(VENUE_MODULE, GET_VENUE_DETAILS_ACTION);
        getService.addParameter(FOOD_ID, venue.getId());
        getService.execute(new VenueDetailsParser(venue));
	}
	
	@Override
	public SearchResult<Ingredient> searchIngredients(final String value) {
        
	    // Paged ingredient lookup by term; the offset and size come from the SearchResult's page
	    // request.
	    SearchResult<Ingredient> searchResult = new SearchResult<Ingredient>() {
	        
	        @Override
	        protected List<Ingredient> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
	            GetWebService getService = newGetService(FOOD_ITEM_MODULE, LIST_INGREDIENTS);
	            getService.addParameter(TERM, value);
	            getService.addParameter(PAGE_OFFSET, pageOffset);
	            getService.addParameter(PAGE_SIZE, pageSize);
	            return getService.execute(new SearchIngredientsParser());
	        }
	    };
		return searchResult;
	}

	@Override
	public void addFood(Food food) {
	    // POSTs to foodItem/saveFoodItem with the body from prepareMyFoodMultipart.
	    // FoodDetailsParser writes the response back into the same food object.
	    PostWebService postService = newPostService(FOOD_ITEM_MODULE, SAVE_FOOD_ITEM);
	    Log.i(TAG, "Add Food - "+ prepareMyFoodMultipart(food).toString());
	    postService.setBody(prepareMyFoodMultipart(food));
	    postService.execute(new FoodDetailsParser(food));
	}
	
	@Override
	public void updateFood(Food food) {
        // Same body builder as addFood but the "update" action. The body carries data[id] whenever
        // the food already has an id.
        PostWebService postService = newPostService(FOOD_ITEM_MODULE, UPDATE_FOOD_ITEM);
        postService.setBody(prepareMyFoodMultipart(food));
        postService.execute(new FoodDetailsParser(food));
	}
	   
    /**
     * Builds the save/update body: optional id, name, portions, two fields per ingredient and an
     * optional image. getPortions(), getIngredients() and getImage() must be non-null.
     */
    private MultipartEntity prepareMyFoodMultipart(Food food){
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        // A food without an id, such as one being created, sends no data[id] field.
        if (food.getId()!=null){
            multipartEntity.addParameter(ID, food.getId().toString());
        }
        multipartEntity.addParameter(FOOD_NAME, food.getName());
        multipartEntity.addParameter(PORTIONS, food.getPortions().toString());
        for (Ingredient ingredient : food.getIngredients()) {
            // The ingredient id is put inside the key. An ingredient with id 42 yields
            // data[ingredients][42][quantity] and data[ingredients][42][serving_size_id]. Two
            // ingredients with the same id produce repeated keys.
            multipartEntity.addParameter(FOOD_INGREDIENTS+"["+ingredient.getId()+"][quantity]", ingredient.getSelQuantity());
            multipartEntity.addParameter(FOOD_INGREDIENTS+"["+ingredient.getId()+"][serving_size_id]", ingredient.getSelServingID());
        }
        FileContent fileContent = food.getImage();
        // The image part is added only when there is local content to upload.
        if (fileContent.hasLocalContent()){
            multipartEntity.addParameter(FOOD_IMAGE, fileContent.getLocalStream(), "image/png", "foodImage.png");
        }
        return multipartEntity.getMultipartEntity();
    }
	
	@Override
	public SearchResult<HicUSer> searchNutritionists(final String value) {
		SearchResult<HicUSer> searchResult = new SearchResult<HicUSer>() {
			
			@Override
			protected List<HicUSer> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
		        // Paged nutritionist search: offset, size and the captured text under data[term]
		        // go to hic/search.
		        GetWebService getService = newGetService(HIC_MODULE, HIC_SEARCH_ACTION);
		        getService.addParameter(PAGE_OFFSET, pageOffset);
		        getService.addParameter(PAGE_SIZE, pageSize);
                getService.addParameter(HIC_SEARCH, value);
                return getService.execute(new SearchHICsParser());
			}
		};
		return searchResult;
	}

	@Override
    public AlimentaryRestriction checkAlimentaryRestrictions(Integer foodId) {

        // The food id goes under data[food_item_id], and the parser returns the restriction result
        // for that food.
        GetWebService getService = newGetService(USER_MODULE, CHECK_ALIMENTARY_RESTRICCION_ACTION);
        getService.addParameter(FOOD_ITEM_ID, foodId);
        return getService.execute(new AlimentaryRestrictionsParser());
    }

	
	@Override
	public SearchResult<VenueFood> searchVenueFood(final VenueFoodSearchRequest venueFoodSearchRequest) {
		// Starts from the default venue-food sorting. doPopulate reads every field of the request
		// object each time it runs, so changes made to that object between page loads reach later
		// pages.
		SearchResult<VenueFood> searchResult = new SearchResult<VenueFood>(VenueFoodSorting.getDefaultVenueFoodSorting()) {
			
			@Override
			protected List<VenueFood> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
		        GetWebService getService = newGetService(VENUE_MODULE, VENUE_SEARCH_ACTION);
                getService.addParameter(TERM, venueFoodSearchRequest.getFoodItemName());
                getService.addParameter(DISTANCE, venueFoodSearchRequest.getDistance());
                // Each venue-type entry becomes its own parameter keyed by getFilterName(). Both
                // true and false values are sent, so a map of four types adds four fields.
                for (Map.Entry<VenueType, Boolean> venueTypeFilter : venueFoodSearchRequest.getVenueTypeFilter().entrySet()) {
                    getService.addParameter(venueTypeFilter.getKey().getFilterName(), venueTypeFilter.getValue());
                }
                // Friends are optional. Each friend adds one data[friends] entry carrying that
                // friend's end-user id, not the Friend record id.
                if (venueFoodSearchRequest.getFriends()!=null){
	                for (Friend friend : venueFoodSearchRequest.getFriends()) {
	                    getService.addParameter(FRIENDS, friend.getEndUser().getId());
	                }
                }
                // Coordinates are sent only as a pair. If only latitude is set, neither value is
                // sent.
                if (venueFoodSearchRequest.getLatitude()!=null && venueFoodSearchRequest.getLongitude()!=null){
	                getService.addParameter(LATITUDE, venueFoodSearchRequest.getLatitude());
	                getService.addParameter(LONGITUDE, venueFoodSearchRequest.getLongitude());
                }

                // Sorting and paging come last; they come from the arguments of the current
                // populate call.
                getService.addParameter(ORDER, sortingType.getSorting());
                getService.addParameter(PAGE_OFFSET, pageOffset);
                getService.addParameter(PAGE_SIZE, pageSize);

                return getService.execute(new SearchVenueFoodParser());
			}
		};
		return searchResult;
	}

	
	@Override
	public List<Venue> searchVenues(VenueFoodSearchRequest venueFoodSearchRequest) {
        // Applies the same term, distance, type, friend and coordinate filters as the paged
        // venue-food search, but sends no order or paging and returns one list of venues.
        GetWebService getService = newGetService(VENUE_MODULE, SEARCH_VENUES_ACTION);
        getService.addParameter(TERM, venueFoodSearchRequest.getFoodItemName());
        
        getService.addParameter(DISTANCE, venueFoodSearchRequest.getDistance());
        for (Map.Entry<VenueType, Boolean> venueTypeFilter : venueFoodSearchRequest.getVenueTypeFilter().entrySet()) {
            getService.addParameter(venueTypeFilter.getKey().getFilterName(), venueTypeFilter.getValue());
        }
        if (venueFoodSearchRequest.getFriends()!=null){
            for (Friend friend : venueFoodSearchRequest.getFriends()) {
                getService.addParameter(FRIENDS, friend.getEndUser().getId());
            }
        }
        if (venueFoodSearchRequest.getLatitude()!=null && venueFoodSearchRequest.getLongitude()!=null){
            getService.addParameter(LATITUDE, venueFoodSearchRequest.getLatitude());
            getService.addParameter(LONGITUDE, venueFoodSearchRequest.getLongitude());
        }
        return getService.execute(new SearchVenueParser());
	}

	@Override
	public List<Venue> searchFoodNearMe(VenueFoodSearchRequest venueFoodSearchRequest){
        // Like searchVenues but without a term or friends; only distance, venue-type filters and
        // the optional coordinate pair are sent.
        GetWebService getService = newGetService(VENUE_MODULE, FOOD_NEAR_ME);

        getService.addParameter(DISTANCE, venueFoodSearchRequest.getDistance());
        for (Map.Entry<VenueType, Boolean> venueTypeFilter : venueFoodSearchRequest.getVenueTypeFilter().entrySet()) {
            getService.addParameter(venueTypeFilter.getKey().getFilterName(), venueTypeFilter.getValue());
        }
        if (venueFoodSearchRequest.getLatitude()!=null && venueFoodSearchRequest.getLongitude()!=null){
            getService.addParameter(LATITUDE, venueFoodSearchRequest.getLatitude());
            getService.addParameter(LONGITUDE, venueFoodSearchRequest.getLongitude());
        }
        return getService.execute(new FoodNearMeParser());
	}
	
	
	@Override
	public SearchResult<VenueFood> searchVenueFood(final Venue venue, final String foodItemName, final List<Friend> friends) {
		// Lists venue foods for one venue through optionsForMe. The venue id goes under data[id];
		// the name and friends are added only when non-null. Paging and sorting are not forwarded,
		// and the parser receives the venue.
		SearchResult<VenueFood> searchResult = new SearchResult<VenueFood>() {
			
			@Override
			protected List<VenueFood> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
		        GetWebService getService = newGetService(VENUE_MODULE, OPTIONS_FOR_ME_ACTION);
                getService.addParameter(FOOD_ID, venue.getId());
                if (foodItemName!=null){
                	getService.addParameter(TERM, foodItemName);	
                }
                if (friends!=null){
	    			for (Friend friend : friends) {
	    				getService.addParameter(FRIENDS, friend.getEndUser().getId());
	    			}
                }
                return getService.execute(new SearchVenueFoodParser(venue));
			}
		};
		return searchResult;
	}

	@Override
	public List<VenueFoodReview> searchVenueFoodReviews(VenueFood venueFood) {
	    // Sends a fixed page offset of 1 and no page size, so a single call covers only that one
	    // page.
	    GetWebService getService = newGetService(REVIEW_MODULE, FOOD_ITEM_REVIEW_LIST_ACTION);
	    getService.addParameter(VENUE_FOOD_ID, venueFood.getVenueFoodId());
	    getService.addParameter(PAGE_OFFSET, 1);
	    return getService.execute(new SearchVenueFoodReviewParser(venueFood));
	}
	
	@Override
	public void loadVenueFoodReviewDetail(VenueFoodReview venueFoodReview) {
        // The review id goes under data[id], and the parser fills the passed review in place.
        GetWebService getService = newGetService(REVIEW_MODULE, FOOD_ITEM_REVIEW_DETAILS_ACTION);
        getService.addParameter(VENUE_FOOD_REVIEW_ID, venueFoodReview.getId());
        getService.execute(new VenueFoodReviewDetailsParser(venueFoodReview));
	}

	@Override
	public void addVenueFoodReview(VenueFoodReview venueFoodReview) {
        // Adds a review. The venue food id and rating are sent every time; the text only when
        // StringUtils.isNotEmpty accepts it; an image only when it has local content.
        PostWebService postService = newPostService(REVIEW_MODULE, FOOD_ITEM_REVIEW_ADD_ACTION);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(VENUE_FOOD_REVIEW_FOOD_ID, Integer.valueOf(venueFoodReview.getVenueFood().getVenueFoodId()));
        // A null or empty review text leaves data[text] out of the body rather than sending a
        // blank field.
        if (StringUtils.isNotEmpty(venueFoodReview.getContent())){
            multipartEntity.addParameter(VENUE_FOOD_REVIEW_DESCRIPTION, venueFoodReview.getContent());
        }
        multipartEntity.addParameter(VENUE_FOOD_REVIEW_RATING, Integer.valueOf(venueFoodReview.getRating()));
        FileContent fileContent = venueFoodReview.getImage();
        if (fileContent.hasLocalContent()){
            multipartEntity.addParameter(FOOD_IMAGE, fileContent.getLocalStream(), "image/png", "foodImage.png");
        }
        postService.setBody(multipartEntity.getMultipartEntity());
        postService.execute();
	}

	@Override
	public List<Message> searchMessages() {
        // Like the review list, asks for page offset 1 only.
        GetWebService getService = newGetService(MESSAGE_MODULE, MESSAGES_ACTION);
        getService.addParameter(PAGE_OFFSET, 1);
		return getService.execute(new SearchMessagesParser());
	}

	@Override
    public void editWeightHeight(EndUser endUser){
        // Updates weight and height through a GET, so the values travel as query parameters. The
        // decimal height is added only when non-null, as in updateEndUserProfile.
        GetWebService getService = newGetService(USER_MODULE, UPDATE_WEIGHT_HEIGHT_ACTION);
        getService.addParameter(WEIGHT, endUser.getWeight());
        getService.addParameter(HEIGHT_FEET, endUser.getHeightFeet());
        if (endUser.getHeightInches() != null){
            getService.addParameter(HEIGHT_INCHES, endUser.getHeightInches());
        }
        getService.execute();
	}

	@Override
	public void loadWeightHeight(EndUser endUser) {
        // No parameters are added; GetWeightHeightParser writes the values into the passed
        // endUser.
        GetWebService getService = newGetService(USER_MODULE, GET_WEIGHT_HEIGHT_ACTION);
        getService.execute(new GetWeightHeightParser(endUser));
	}

	@Override
	public void loadFoodDetails(Food foodItem) {
        // Looks up the food by its id under data[id] and fills the same object in place.
        // searchFoodByBarcode relies on this to complete its first match.
        GetWebService getService = newGetService(FOOD_ITEM_MODULE, FOOD_DETAILS_ACTION);
        getService.addParameter(FOOD_ID, foodItem.getId());
        getService.execute(new FoodDetailsParser(foodItem));
    }
    
    @Override
    public EatPreviewParser eatPreview(Food food, PortionSize portionSize) {
        // The parser itself is returned, so the caller reads the preview from it. Food id and
        // serving are always sent.
        GetWebService getService = newGetService(FOOD_ITEM_MODULE, EAT_PREVIEW_ACTION);
        getService.addParameter(FOOD_ITEM_ID, food.getId());
        getService.addParameter(SERVING, portionSize.getServing());
        // A VenueFood also sends its venue id, so the same food can be previewed with venue data
        // attached.
        if (food instanceof VenueFood){
            getService.addParameter(VENUE_ID, ((VenueFood)food).getVenue().getId());
        }
        return getService.execute(new EatPreviewParser());
    }

    @Override
    public void trackFoodEaten(FoodTrack foodTrack) {
        // Records an eaten food. The meal type goes under data[meal], the quantity under
        // data[serving] and the serving size id under data[serving_id]. getImage() must be
        // non-null because it is checked before the upload.
        PostWebService postService = newPostService(FOOD_ITEM_MODULE, TRACK_EATEN_FOOD_ITEM_ACTION);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(FOOD_ITEM_ID, foodTrack.getFood().getId());
        multipartEntity.addParameter(MEAL, foodTrack.getMealType().getType());
        multipartEntity.addParameter(SERVING, foodTrack.getQuantity());
        multipartEntity.addParameter(SERVING_SIZE_ID, foodTrack.getServingID());
        // For a VenueFood the venue id is also sent; plain foods carry no venue.
        if (foodTrack.getFood() instanceof VenueFood){
            multipartEntity.addParameter(VENUE_ID, Integer.valueOf(((VenueFood)foodTrack.getFood()).getVenue().getId()));
        }
       
        // The image part is added only when the track holds local image content.
        if (foodTrack.getImage().hasLocalContent()){
            multipartEntity.addParameter(FOOD_IMAGE, foodTrack.getImage().getLocalStream(), "image/png", "foodImage.png");
        }
        postService.setBody(multipartEntity.getMultipartEntity());
        postService.execute();
    }
    
    /**
     * Sends friendship=false, which asks the server for users who are not already friends.
     */
    @Override
	public SearchResult<EndUser> searchEndUsers(final String value) {
        
	    // Paged: the captured term is sent unchanged on every page, with the offset and size of
	    // that load.
	    SearchResult<EndUser> searchResult = new SearchResult<EndUser>() {
	        
	        @Override
	        protected List<EndUser> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
	            GetWebService getService = newGetService(USER_MODULE, LIST_USERS_ACTION);
	            getService.addParameter(TERM, value);
	            getService.addParameter(FRIENDSHIP, false);
	            getService.addParameter(PAGE_OFFSET, pageOffset);
	            getService.addParameter(PAGE_SIZE, pageSize);
	            return getService.execute(new EndUsersParser());
	        }
	    };
		return searchResult;
	}

	@Override
	public List<Friend> listFriends() {
        // listFriends and listPendingFriends differ only in action; both parse with FriendsParser.
        GetWebService getService = newGetService(FRIEND_MODULE, LIST_FRIENDS_ACTION);
        return getService.execute(new FriendsParser());
	}

    @Override
    public List<Friend> listPendingFriends() {
        GetWebService getService = newGetService(FRIEND_MODULE, LIST_PENDING_FRIENDS_ACTION);
        return getService.execute(new FriendsParser());
    }
	
	@Override
	public void requestFriend(EndUser endUser) {
        // A request targets the other user's end-user id under data[user_id]. Accept, reject and
        // remove instead send the Friend record id under data[friend_id].
        GetWebService getService = newGetService(FRIEND_MODULE, REQUEST_FRIEND_ACTION);
        getService.addParameter(USER_ID, endUser.getId());
        getService.execute();
	}
	
	@Override
	public void acceptFriend(Friend friend) {
        // Accept, reject and remove all send only the Friend id and ignore the response.
        GetWebService getService = newGetService(FRIEND_MODULE, ACCEPT_FRIEND_ACTION);
        getService.addParameter(FRIEND_ID, friend.getId());
        getService.execute();
	}

	@Override
	public void rejectFriend(Friend friend) {
        GetWebService getService = newGetService(FRIEND_MODULE, REJECT_FRIEND_ACTION);
        getService.addParameter(FRIEND_ID, friend.getId());
        getService.execute();
	}
	
	@Override
	public void removeFriend(Friend friend) {
        GetWebService getService = newGetService(FRIEND_MODULE, REMOVE_FRIEND_ACTION);
        getService.addParameter(FRIEND_ID, friend.getId());
        getService.execute();
	}
	
	/**
	 * Reads the patient from the application object each time it is called. When one is set, its
	 * id is added under data[user_id]; when it is null, the request carries no user id.
	 */
	private void addPatientIdParameter(GetWebService getWebService){
        Patient patient = EvbeNorAplication.get().getPatient();
        if (patient != null){
            getWebService.addParameter(USER_ID, patient.getId());
        }

	}
	
	@Override
	public List<AverageBattery> endUserHistory() {
        // Adds the patient id, when set, so the history reflects the selected patient.
        GetWebService getService = newGetService(USER_MODULE, GET_END_USER_HISTORY);
        addPatientIdParameter(getService);
		return getService.execute(new EndUserHistoryParser());
	}
	
	@Override
	public HistoryMonth getGoalsForDaysInMonth(Date date, String goalType) {
        GetWebService getService = newGetService(USER_MODULE, GET_GOALS_FOR_MONTH);
        // The date is formatted to a full day, and GoalsDaysInMonthParser receives the same Date
        // to build the returned HistoryMonth.
        getService.addParameter(DATE, DateUtils.YYYYMMDD_DATE_FORMAT.format(date));
        getService.addParameter(GOAL_TYPE, goalType);
        addPatientIdParameter(getService);
		return getService.execute(new GoalsDaysInMonthParser(date));
	}

    @Override
	public List<DayEatTrack> getEatTracksForDay(Date firstDate, Date lastDate) {
        GetWebService getService = newGetService(TRACK_MODULE, GET_EAT_TRACKS_FOR_DAY);
        // Both bounds use the same shared YYYYMMDD format object; the patient id is appended after
        // them when set.
        SimpleDateFormat sdf = DateUtils.YYYYMMDD_DATE_FORMAT;
        getService.addParameter(FIRST_DATE, sdf.format(firstDate));
        getService.addParameter(LAST_DATE, sdf.format(lastDate));
        addPatientIdParameter(getService);
		return getService.execute(new EatTracksParser());
	}
	

	@Override
	public EatTrack getEatTracksForDayDetails(int id) {
	    GetWebService getService = newGetService(TRACK_MODULE, GET_EAT_TRACKS_FOR_DAY_DETAILS);
	    // The track id goes under data[id] together with the optional patient id.
	    getService.addParameter(EAT_TRACK_ID, id);
        addPatientIdParameter(getService);
		return getService.execute(new EatTrackDetailsParser());
	}

    @Override
	public boolean removeFoodItemFromEatTracksForDayDetails(int id) {
        Log.d("Test", "removeFoodItemFromEatTracksForDayDetails");
        GetWebService getService = newGetService(TRACK_MODULE, REMOVE_EAT_TRACKS_FOR_DAY_DETAILS);
        getService.addParameter(EAT_TRACK_ID, id);
        addPatientIdParameter(getService);
        Log.d("Test", "removeFoodItemFromEatTracksForDayDetails after: " +  getService.toString());
        // Success is inferred from the parser returning null; any non-null parse result makes this
        // method return false.
        return getService.execute(new RemoveFoodItemDetailsParser()) == null;
	}

	@Override
	public ScoreHistory getScoreHistory(Date date) {
		 GetWebService getService = newGetService(USER_MODULE, GET_SCORE_CALENDAR);
	     // Formatted to month precision with "yyyy-MM", so every day of one month yields the same
	     // request.
	     getService.addParameter(DATE, DateUtils.unTransform(date, "yyyy-MM"));
	     addPatientIdParameter(getService);
	     return getService.execute(new ScoreHistoryParser());
	}

    @Override
    public String getTermsOfUse() {
        // No parameters; the parser's text is returned as it is.
        GetWebService getService = newGetService(USER_MODULE, GET_TERMS_OF_USE);
        return getService.execute(new TermsOfUseParser());
    }

    @Override
    public void changePassword(String currentPassword, String newPassword) {
        // Only the current and new passwords are sent; no repeat field is included, unlike
        // sign-up.
        PostWebService postService = newPostService(USER_MODULE, CHANGE_PASSWORD);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(CURRENT_PASSWORD, currentPassword);
        multipartEntity.addParameter(NEW_PASSWORD, newPassword);
        postService.setBody(multipartEntity.getMultipartEntity());
        postService.execute();
    }

    @Override
    public FicUser getFicProfile() {
        // Returns the FicUser built from the getProfile response.
        GetWebService getService = newGetService(FIC_MODULE, GET_FIC_PROFILE);
        return getService.execute(new FicUserProfileParser());
    }

    @Override
    public List<VenueFood> getFicVenueFoodItems(String foodType, String mealType, String date) {
        // The date arrives already formatted as a String and is sent as it is, unlike the
        // Date-based methods that format with DateUtils.
        GetWebService getService = newGetService(FIC_MODULE,GET_FIC_FILTERED_MENU);
        getService.addParameter(FOOD_TYPE, foodType);
        getService.addParameter(MEAL_TYPE, mealType);
        getService.addParameter(DATE,date);
        return getService.execute(new FicVenueFoodParser());
    }
    
    @Override
    public SearchResult<VenueFood> getFicVenueCompetitionFoodItems(final Float distance) {
        // Starts from the default FIC sorting. Each page load sends the captured distance and the
        // current order, but no offset or size.
        SearchResult<VenueFood> searchResult = new SearchResult<VenueFood>(VenueFoodSorting.getDefaultFicVenueFoodSorting()) {
            
            @Override
            protected List<VenueFood> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
                GetWebService getService = newGetService(FIC_MODULE,GET_FIC_FILTERED_COMPETITORS);
                getService.addParameter(DISTANCE, distance);
                getService.addParameter(ORDER, sortingType.getSorting());
                return getService.execute(new FicVenueFoodParser());
            }
        };
        return searchResult;
    }

    @Override
    public SearchResult<Patient> searchPatients() {
        // No parameters at all, so every populate call sends the same request.
        SearchResult<Patient> searchResult = new SearchResult<Patient>() {
            
            @Override
            protected List<Patient> doPopulate(int pageOffset, int pageSize, SortingType sortingType) {
                GetWebService getService = newGetService(HIC_MODULE,SEARCH_PATIENTS_ACTION);
                return getService.execute(new SearchPatientsParser());
            }
        };
        return searchResult;
    }

    @Override
    public void loadPatientDetails(Patient patient) {
        // The patient id goes under data[patient_id], and PatientDetailsParser fills the passed
        // patient.
        GetWebService getService = newGetService(HIC_MODULE,PATIENT_DETAILS_ACTION);
        getService.addParameter(PATIENT_ID, patient.getId());
        getService.execute(new PatientDetailsParser(patient));
    }
    
    @Override
    public PatientProfile loadPatientProfile(Patient patient) {
        // Same key as loadPatientDetails, but the parser builds and returns a separate
        // PatientProfile.
        GetWebService getService = newGetService(HIC_MODULE,GET_PATIENT_PROFILE);
        getService.addParameter(PATIENT_ID, patient.getId());
        return getService.execute(new PatientProfileParser());
    }
    
    @Override
    public void addFoodDiaryComment(Integer patientId, Date date, Integer trackId, String message) {
        // patientId and trackId are converted with toString(), so both must be non-null. The diary
        // date is formatted with YYYYMMDD.
        PostWebService postService = newPostService(HIC_MODULE,SEND_TRACK_MESSAGE);
        MultipartEntityBuilder multipartEntityBuilder = new MultipartEntityBuilder();
        multipartEntityBuilder.addParameter(PATIENT_ID, patientId.toString());
        multipartEntityBuilder.addParameter(FOOD_DIARY_DATE, DateUtils.YYYYMMDD_DATE_FORMAT.format(date));
        multipartEntityBuilder.addParameter(TRACK_ID, trackId.toString());
        multipartEntityBuilder.addParameter(MESSAGE, message);
        postService.setBody(multipartEntityBuilder.getMultipartEntity());
        postService.execute();
    }

    @Override
    public void sendFreeMessage(Integer patientId, String message) {
        // Same as addFoodDiaryComment but without a date or track id.
        PostWebService postService = newPostService(HIC_MODULE,SEND_FREE_MESSAGE);
        MultipartEntityBuilder multipartEntityBuilder = new MultipartEntityBuilder();
        multipartEntityBuilder.addParameter(PATIENT_ID, patientId.toString());
        multipartEntityBuilder.addParameter(MESSAGE, message);
        postService.setBody(multipartEntityBuilder.getMultipartEntity());
        postService.execute();
    }
    
	/**
	 * The device id, server URL and access token are read on every call, so a token replaced after
	 * login applies to every request built afterwards.
	 */
	private GetWebService newGetService(String module, String action){
       String deviceID = DeviceUtils.getDeviceID();
       String apiServerUrl = Application.ApplicationProvider.SERVER_API_URL;
       Log.d("test", apiServerUrl);
       return WebServiceFactory.newGet(apiServerUrl, deviceID, module, action, AccessTokenProvider.getAccessToken());
	}

	/**
	 * POST counterpart of newGetService, built with the same three values read at call time.
	 */
	private PostWebService newPostService(String module, String action){
       String deviceID = DeviceUtils.getDeviceID();
       String apiServerUrl = Application.ApplicationProvider.SERVER_API_URL;
       return WebServiceFactory.newPost(apiServerUrl, deviceID, module, action, AccessTokenProvider.getAccessToken());
	}

	@Override
	public FeedResult<Food> searchFeedFoodItems(final boolean isThisForEveryone) {
	    // The FeedResult holds the default sorting and the everyone flag, then calls doPopulate
	    // with that flag and a page number.
	    FeedResult<Food> searchResult = new FeedResult<Food>(MyFoodSorting.getDefaultSorting(), isThisForEveryone) {
	        
	        @Override
            protected List<Food> doPopulate(boolean isEveryoneFlag, int page) {
	            // true selects the shared feed action, false the user's own feed action.
	            String feedAction = isEveryoneFlag? FEED_EVERYONE_ITEMS: FEED_ME_ITEMS;
	            String deviceID = DeviceUtils.getDeviceID();
	            String apiServerUrl = Application.ApplicationProvider.SERVER_API_URL;
	            Log.d("test", apiServerUrl);
	            // newGetService has no page argument, so the factory is called directly here,
	            // passing the page as a String.
	            GetWebService getService = WebServiceFactory.newGet(apiServerUrl, deviceID, FOOD_ITEM_MODULE, feedAction, AccessTokenProvider.getAccessToken(), String.valueOf(page));
	            return getService.execute(new FeedParser());
	        }
	    };
	    
	    return searchResult;
	}

	@Override
	public Rating sendRating(Integer foodId, String rating) {
        
        Log.i("FoodItemValue..", foodId + " , " + rating);
		// Posts to the literal "rate" action. The rating stays a String, and the returned Rating
		// comes from RatingParser.
		PostWebService postService  = newPostService(FOOD_ITEM_MODULE, "rate");
		MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(FOOD_ITEM_ID, foodId);
        multipartEntity.addParameter(RATING, rating);
		postService.setBody(multipartEntity.getMultipartEntity());
		return postService.execute(new RatingParser()) ;
	}

	@Override
	public String deleteFood(String foodItemId) {
		// Posts the food item id as given; the String result comes from DeleteParser.
		PostWebService postService = newPostService(FOOD_ITEM_MODULE, DELETE_RECEIPE);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(FOOD_ITEM_ID, foodItemId);
        postService.setBody(multipartEntity.getMultipartEntity());
		return postService.execute(new DeleteParser()) ;
	}

	@Override
	public String saveFood(String foodItemId, String name) {
		PostWebService postService = newPostService(FOOD_ITEM_MODULE, COPY_RECEIPE);
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        multipartEntity.addParameter(FOOD_ITEM_ID, foodItemId);
        // The title is sent only for a non-empty name. name must be non-null because equals is
        // called on it.
        if(!name.equals(""))
        	multipartEntity.addParameter(TITLE, name);
        postService.setBody(multipartEntity.getMultipartEntity());
		return postService.execute(new CopyFoodParser()) ;
	}

	@Override
	public List<Subscription> getSubscriptions() {
		// No parameters; SubscriptionParser returns the list of plans.
		GetWebService getService = newGetService(SUBSCRIPTION_MODULE,GET_SUBSCRIPTION_PLAN);
        return getService.execute(new SubscriptionParser());
	}

	@Override
	public String saveSubscriptionDetailInfo(ProofOfPayment proofOfPayment) {
		PostWebService postService = newPostService(SUBSCRIPTION_MODULE, "addSubscription");
        MultipartEntityBuilder multipartEntity = new MultipartEntityBuilder();
        // The subscription id is parsed from a String, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        multipartEntity.addParameter("data[subscription_id]", Integer.valueOf(Integer.parseInt(proofOfPayment.getSubscriptionID())));
        // The transaction id and signature are sent exactly as held by proofOfPayment;
        // SubmitSubscriptionDetailParser provides the returned String.
        multipartEntity.addParameter("data[transaction_id]", proofOfPayment.getPaymentID());
        multipartEntity.addParameter("data[signature]", proofOfPayment.getSignature());
        postService.setBody(multipartEntity.getMultipartEntity());
		return postService.execute(new SubmitSubscriptionDetailParser()) ;
	}
}
