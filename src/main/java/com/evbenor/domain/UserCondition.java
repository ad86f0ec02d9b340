package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

/**
 * An allergy, intolerance or medical issue; the profile screens switch it on and off.
 */
public class UserCondition extends BusinessObject implements Conditions {

	private Integer id;
	private String name;
	private boolean enabled;

	/**
	 * A condition read by name only, as listed for a user: it has no id and counts as enabled.
	 */
	public UserCondition(String name) {
		this(null, name, true);
	}

	public UserCondition(Integer id, String name, boolean enabled) {
		this.id = id;
		this.name = name;
		this.enabled = enabled;
	}

	public Integer getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only enabled can change after construction; id and name have no setter.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
