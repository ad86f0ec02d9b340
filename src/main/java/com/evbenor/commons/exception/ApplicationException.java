package com.evbenor.commons.exception;

/**
 * A technical failure (server, connection) reported to the user through its error code.
 */
public class ApplicationException extends AndroidException {

	private ErrorCode errorCode;

	/**
	 * With a cause the message is the code alone; with a text it reads "code: text".
	 */
	public ApplicationException(final ErrorCode errorCode, final Throwable cause) {
		super(String.valueOf(errorCode), cause);
		this.errorCode = errorCode;
	}

	public ApplicationException(final ErrorCode errorCode, final String message) {
		super(errorCode + ": " + message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
