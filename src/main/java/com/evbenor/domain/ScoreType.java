/*
 * Score types with lowercase keys.
 */
package com.evbenor.domain;

public enum ScoreType {

    RED("red"), YELLOW("yellow");

    private String type;

    private ScoreType(String type) {
	this.type = type;
    }

    /**
     * Exact match; an unknown or null type gives null.
     */
    public static ScoreType findByType(String type) {
	for (ScoreType each : values()) {
	    if (each.type.equals(type)) {
		return each;
	    }
	}

	return null;
    }
}
