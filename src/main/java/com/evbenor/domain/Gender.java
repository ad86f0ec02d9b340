/*
 * Genders with lowercase names; findByName maps a name back to its constant.
 */
package com.evbenor.domain;

public enum Gender {

    MALE("male"), FEMALE("female");

    private String name;

    private Gender(String name) {
	this.name = name;
    }

    public static Gender findByName(String name) {
	Gender answer = null;

	for (Gender each : values()) {
	    // Exact, case-sensitive match; "Male" or null gives null.
	    if (each.name.equals(name)) {
		answer = each;
		break;
	    }
	}

	return answer;
    }

    public String getName() {
	return name;
    }
}
