/*
 * Unchecked exception for a response whose status header carries the invalid API version code.
 */
package com.evbenor.commons.exception;

public class InvalidApiVersionException extends AndroidException {

	public InvalidApiVersionException(String message) {
		super(message);
	}
}
