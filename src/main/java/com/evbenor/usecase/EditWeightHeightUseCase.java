package com.evbenor.usecase;

import com.evbenor.EvbeNorAplication;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.EditWeightHeightListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the edit weight & height info operation.
 * It uses an EditWeightHeightListener to notify the start/end of edit weight & height and its results.
 * 
 * 
 */
public class EditWeightHeightUseCase extends AbstractUseCase<EditWeightHeightListener> {

	// -- Attributes
	private Integer heightFeet;
	private Integer heightInches;
	private Integer weight;

	// -- Constructors
	
	@Inject
	public EditWeightHeightUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods

	/**
	 * Loads weight & height info of the current user.
	 */
	public void init() {
		getListener().onStartWeightHeightLoad();
		try {
			// The cast assumes the logged-in user is an EndUser; any other user type throws
			// ClassCastException, which is not an AndroidException and so escapes the catch below.
			EndUser endUser = (EndUser) EvbeNorAplication.get().getUser_2();
			// loadWeightHeight fills the shared user object in place, so the three fields are read
			// back from endUser only after this call returns.
			getApiService().loadWeightHeight(endUser);
			weight = endUser.getWeight();
			heightFeet = endUser.getHeightFeet();
			heightInches = endUser.getHeightInches();
			// Caches the loaded values so that a later editWeightHeight with no setter calls
			// resends exactly what was loaded.
			getListener().onFinishSuccessfulWeightHeightLoad(heightFeet, heightInches, weight);
		} catch (AndroidException e) {
			getListener().onFinishInvalidWeightHeightLoad(e);
		}
	}
	
	/**
	 * Saves weight & height info for the current user.
	 */
	public void editWeightHeight() {
		getListener().onStartEditWeightHeight();
		
		try {
			EndUser endUser = (EndUser) EvbeNorAplication.get().getUser_2();
			// Modify user info in memory.
			endUser.modify(weight, heightFeet, heightInches);
			// Modify user info in EvbeNor Server.
			getApiService().editWeightHeight(endUser);
			getListener().onFinishSuccessfulEditWeightHeight();
		} catch (AndroidException e) {
			getListener().onFinishInvalidEditWeightHeight(e);
		}
	}
	
	// -- Public getters and setters
	
	public void setHeightFeet(Integer heightFeet) {
		this.heightFeet = heightFeet;
	}

	/**
	 * Must be called under this exact lower-case name; a caller using the usual setHeightInches
	 * spelling will not compile.
	 */
	public void setheightInches(Integer heightInches) {
		this.heightInches = heightInches;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
