/*
 * Unchecked exception offering the usual RuntimeException constructors; callers pick a message, a
 * wrapped cause, both, or neither.
 */
package com.calnelor.seller.invoice.exception;

public class RequestParamsException extends RuntimeException {
    
    public RequestParamsException() {
    }

    public RequestParamsException(String message) {
        super(message);
    }

    public RequestParamsException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestParamsException(Throwable cause) {
        super(cause);
    }

    /**
     * Subclass-only constructor that exposes the suppression and writable-stack-trace switches of
     * RuntimeException.
     */
    protected RequestParamsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
