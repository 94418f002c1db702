/*
 * Unchecked exception carrying a message for display. It can also keep the exception it was built
 * from.
 */
package com.calnelor.seller.invoice.constant.exception;

/**
 * <p>
 *     提示异常类，可保留原始异常
 * </p>
 */
public class TipsException extends RuntimeException {

    /**
     * Null unless the Exception-only constructor was used.
     */
    private Exception source;

    public TipsException() {
        super();
    }

    public TipsException(String message) {
        super(message);
    }

    /**
     * Passing an Exception picks this overload over the Throwable one. It copies the wrapped
     * message but does not set the cause, so getCause() stays null and the original is only
     * reachable through getSource. A null source throws NullPointerException here.
     */
    public TipsException(Exception source) {
        super(source.getMessage());
        this.source = source;
    }

    public TipsException(String message, Throwable cause) {
        super(message, cause);
    }

    public TipsException(Throwable cause) {
        super(cause);
    }

    protected TipsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public Exception getSource() {
        return source;
    }
}
