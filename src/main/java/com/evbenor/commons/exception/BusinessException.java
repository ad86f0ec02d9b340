package com.evbenor.commons.exception;

/**
 * A failure the user can act on: either an error code (message from the registry) or a message
 * key sent by the server, shown as is.
 */
public class BusinessException extends AndroidException {

	private ErrorCode errorCode;

	public BusinessException(final ErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	/**
	 * Leaves errorCode null, which is how getErrorCode tells the two kinds apart.
	 */
	public BusinessException(final String messageKey) {
		super(messageKey);
	}

	/**
	 * Null when the exception was built from a message.
	 */
	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
