package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

/**
 * A food preference or exclusion (an ingredient). Two preferences are equal when their ids are; one
 * typed by the user has no id, and equals another typed one of the same name.
 */
public class FoodPreference extends BusinessObject implements Conditions {

	private Integer id;
	private String name;

	public FoodPreference(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		// Every preference without an id hashes to 0, which agrees with equals comparing those by
		// name.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof FoodPreference))
			return false;
		FoodPreference other = (FoodPreference) obj;
		// Names compare ignoring case, so typed "Milk" equals typed "milk"; a preference with an
		// id never equals one without.
		return id == null ? other.id == null && String.valueOf(name).equalsIgnoreCase(other.name) : id.equals(other.id);
	}

}
