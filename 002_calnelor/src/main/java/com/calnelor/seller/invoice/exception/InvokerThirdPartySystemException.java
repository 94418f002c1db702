/*
 * Unchecked exception with the standard RuntimeException constructor set, so it can be thrown
 * without being declared and can wrap a lower-level cause.
 */
package com.calnelor.seller.invoice.exception;

public class InvokerThirdPartySystemException extends RuntimeException {
    public InvokerThirdPartySystemException() {
    }

    public InvokerThirdPartySystemException(String message) {
        super(message);
    }

    public InvokerThirdPartySystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvokerThirdPartySystemException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses can switch off suppression or stack-trace capture.
     */
    protected InvokerThirdPartySystemException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
