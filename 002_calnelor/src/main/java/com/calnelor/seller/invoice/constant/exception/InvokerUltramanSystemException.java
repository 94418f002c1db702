/*
 * Unchecked exception for failed calls to the Ultraman system. Each constructor hands its
 * arguments unchanged to RuntimeException, so methods throwing it need no throws clause.
 */
package com.calnelor.seller.invoice.constant.exception;

/**
 * <p>
 *     调用Ultraman系统异常类
 * </p>
 */
public class InvokerUltramanSystemException extends RuntimeException {

    public InvokerUltramanSystemException() {
        super();
    }

    public InvokerUltramanSystemException(String message) {
        super(message);
    }

    public InvokerUltramanSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvokerUltramanSystemException(Throwable cause) {
        super(cause);
    }

    /**
     * Only subclasses can reach this constructor to disable suppression or stack-trace capture.
     */
    protected InvokerUltramanSystemException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
