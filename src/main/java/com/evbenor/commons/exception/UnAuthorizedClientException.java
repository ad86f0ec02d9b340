package com.evbenor.commons.exception;

/**
 * Exception throwed when the request is not authorized!
 * 
 */
public class UnAuthorizedClientException extends BusinessException {

    /**
     * Thrown when the server's status header reports code 300; the string form carries the
     * header's message.
     */
    public UnAuthorizedClientException(final ErrorCode errorCode) {
        super(errorCode);
    }
    
    public UnAuthorizedClientException(final String messageKey) {
        super(messageKey);
    }
    
}
