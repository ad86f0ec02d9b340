package com.evbenor.commons.exception;

/**
 * Wraps a checked exception that signals a programming fault; it is not shown as a message.
 */
public class UnexpectedException extends AndroidException {

	/**
	 * Keeps the cause for the stack trace; unlike the other kinds it carries no error code.
	 */
	public UnexpectedException(final Throwable cause) {
		super(cause);
	}
}
