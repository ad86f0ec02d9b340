/*
 * Checked exception that only wraps an underlying cause and has no message of its own.
 */
package com.evbenor.commons.exception;

public class MailException extends Exception {

    public MailException(Throwable throwable) {
        super(throwable);
    }
    
}
