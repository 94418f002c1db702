/*
 * The exception is unchecked, so methods throw it without declaring it, and it carries only a
 * message.
 */
package com.calnelor.seller.invoice.exception;

/**
 * 记录不存在
 */
public class RecordNotFoundException extends RuntimeException {

    public RecordNotFoundException(String message) {
        super(message);
    }
}
