package com.evbenor.commons.exception;

/**
 * Base class for all custom exceptions in the Android application
 * 
 */
public abstract class AndroidException extends RuntimeException {

	/**
	 * Unchecked base, so callers need not declare these exceptions in throws clauses.
	 */
	public AndroidException() {
		super();
	}

	public AndroidException(String message, Throwable cause) {
		super(message, cause);
	}

	public AndroidException(String detailMessage) {
		super(detailMessage);
	}

	public AndroidException(Throwable cause) {
		super(cause);
	}
}
