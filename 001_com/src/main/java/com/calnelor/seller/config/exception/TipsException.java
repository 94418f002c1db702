package com.calnelor.seller.config.exception;

/**
 * Carries a message meant for the user as it is (a failed step's tip, such as a scheduler job that
 * could not be created).
 */
public class TipsException extends RuntimeException {
    public TipsException(String message) {
        super(message);
    }
}
