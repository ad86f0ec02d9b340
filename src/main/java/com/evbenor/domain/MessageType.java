/*
 * Message types keyed by short numeric strings.
 */
package com.evbenor.domain;

public enum MessageType {

    GOALS_MESSAGE("2"), WEIGHT_HEIGHT_MESSAGE("3"), FOOD_DIARY_MESSAGE("4");

    private String type;

    private MessageType(String type) {
	this.type = type;
    }

    /**
     * Exact string match on the code; an unknown or null code gives null.
     */
    public static MessageType findBy(String type) {
	MessageType answer = null;

	for (MessageType messageType : values()) {
	    if (messageType.type.equals(type)) {
		answer = messageType;
	    }
	}

	return answer;
    }
}
