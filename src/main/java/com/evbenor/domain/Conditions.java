/*
 * Declares one accessor, getName, for condition types.
 */
package com.evbenor.domain;

public interface Conditions {
	public String getName();
}
