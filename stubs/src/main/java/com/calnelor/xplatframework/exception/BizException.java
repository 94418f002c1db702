/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.exception.BizException: a business
 * error carrying its message.
 */
package com.calnelor.xplatframework.exception;

public class BizException extends RuntimeException {
    public BizException(String message) {
        super(message);
    }
}
