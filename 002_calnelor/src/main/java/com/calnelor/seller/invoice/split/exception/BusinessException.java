/*
 * Unchecked exception for split-rule failures, carrying only a message.
 */
package com.calnelor.seller.invoice.split.exception;

/**
 * 拆票业务异常
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 2931374586571637420L;

    public BusinessException(String msg) {
        super(msg);
    }
}
