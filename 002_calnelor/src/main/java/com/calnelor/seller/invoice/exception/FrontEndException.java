/*
 * Exception made only through the static create factories, since the constructor is private; the
 * one-argument form passes a null cause.
 */
package com.calnelor.seller.invoice.exception;

public class FrontEndException extends RuntimeException {

    public static FrontEndException create(String message, Throwable ex) {
        return new FrontEndException(message, ex);
    }

    public static FrontEndException create(String message) {
        return create(message, null);
    }

    private FrontEndException(String message, Throwable ex) {
       super(message, ex);
    }
}
