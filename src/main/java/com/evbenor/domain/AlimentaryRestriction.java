/*
 * Groups allergy and intolerance conditions into one restriction.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.List;

public class AlimentaryRestriction extends BusinessObject {

	private List<UserCondition> allergies;
	private List<UserCondition> intolerances;
	
	public AlimentaryRestriction(List<UserCondition> allergies, List<UserCondition> intolerances) {
		this.allergies = allergies;
		this.intolerances = intolerances;
	}

	public List<UserCondition> getAllergies() {
		return allergies;
	}

	public List<UserCondition> getIntolerances() {
		return intolerances;
	}
	
	/**
	 * True only when both lists are null or empty. One allergy plus a null intolerance list gives
	 * false.
	 */
	public boolean isEmpty() {
		return (allergies == null || allergies.isEmpty()) && (intolerances == null || intolerances.isEmpty());
	}
	
}
