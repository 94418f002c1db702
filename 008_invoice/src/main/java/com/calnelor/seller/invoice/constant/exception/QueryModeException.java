/*
 * Unchecked exception made through the static create factories; the constructor is protected.
 */
package com.calnelor.seller.invoice.constant.exception;

public class QueryModeException extends RuntimeException{

    protected QueryModeException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * 工廠函數
     */
    public static QueryModeException create(String message) {
        // Passes a null cause, so getCause returns null.
        return create(message, null);
    }

    public static QueryModeException create(String message, Throwable cause) {
        return new QueryModeException(message, cause);
    }
}
