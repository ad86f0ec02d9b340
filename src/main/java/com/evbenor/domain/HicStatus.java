/*
 * Statuses with lowercase keys; findBy maps a key back to its constant.
 */
package com.evbenor.domain;

public enum HicStatus {

    PENDING("pending"), ACCEPTED("accepted"), REJECTED("rejected");

    private String status;

    private HicStatus(String status) {
	this.status = status;
    }

    public static HicStatus findBy(String status) {
	HicStatus answer = null;

	for (HicStatus each : values()) {
	    // Case-sensitive; an unknown or null status gives null.
	    if (each.status.equals(status)) {
		answer = each;
	    }
	}

	return answer;
    }

}
