/*
 * Unchecked exception type, named for a retryable Taxware failure, that callers can catch apart
 * from other RuntimeExceptions. Its constructors add no state.
 */
package com.calnelor.seller.invoice.constant.exception;

/**
 * <p>
 *     Taxware 可重试异常类
 * </p>
 */
public class TaxwareCanRetryException extends RuntimeException {

    public TaxwareCanRetryException() {
        super();
    }

    public TaxwareCanRetryException(String message) {
        super(message);
    }

    public TaxwareCanRetryException(String message, Throwable cause) {
        super(message, cause);
    }

    public TaxwareCanRetryException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses can set the suppression and stack-trace flags.
     */
    protected TaxwareCanRetryException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
