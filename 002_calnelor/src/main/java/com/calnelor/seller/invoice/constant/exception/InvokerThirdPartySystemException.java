/*
 * Unchecked exception for failed calls to an external system. Each constructor passes its
 * arguments straight to RuntimeException, so callers need not declare it.
 */
package com.calnelor.seller.invoice.constant.exception;

/**
 * <p>
 *     调用第三方系统异常类
 * </p>
 */
public class InvokerThirdPartySystemException extends RuntimeException {

    public InvokerThirdPartySystemException() {
        super();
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
     * Protected, so only subclasses can turn off suppression or stack-trace capture.
     */
    protected InvokerThirdPartySystemException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
