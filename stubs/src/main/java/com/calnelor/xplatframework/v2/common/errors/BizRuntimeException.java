/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.v2.common.errors.BizRuntimeException:
 * a business error whose message is set fluently before it is thrown.
 */
package com.calnelor.xplatframework.v2.common.errors;

public class BizRuntimeException extends RuntimeException {
    private String message;

    public BizRuntimeException setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
