/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.api.TokenValidateException:
 * an access token that is missing or not valid.
 */
package com.calnelor.xplatsecurity.api;

public class TokenValidateException extends RuntimeException {
    public TokenValidateException(String message) {
        super(message);
    }
}
