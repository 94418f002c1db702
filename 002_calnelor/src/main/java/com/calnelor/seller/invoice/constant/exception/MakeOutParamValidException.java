/*
 * Unchecked exception for issuing-service input that fails validation. Its constructors pass
 * message and cause straight to RuntimeException.
 */
package com.calnelor.seller.invoice.constant.exception;

/**
 * <p>
 *     开具服务入参校验异常
 * </p>
 */
public class MakeOutParamValidException extends RuntimeException {

    public MakeOutParamValidException() {
        super();
    }

    public MakeOutParamValidException(String message) {
        super(message);
    }

    public MakeOutParamValidException(String message, Throwable cause) {
        super(message, cause);
    }

    public MakeOutParamValidException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so the suppression and stack-trace flags are only for subclasses.
     */
    protected MakeOutParamValidException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
