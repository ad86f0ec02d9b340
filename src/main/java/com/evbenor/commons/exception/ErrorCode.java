package com.evbenor.commons.exception;

/**
 * Central place to report and handle errors.
 * 
 */
public interface ErrorCode {
	/**
	 * Each code builds its own exceptions, so the thrower keeps the code.
	 */
	public BusinessException newBusinessException();
	public ApplicationException newApplicationException(Throwable cause);
	public ApplicationException newApplicationException(String message);
}
