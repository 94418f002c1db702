package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * The middle platform's reply to a site message.
 */
@Data
public class MessageMiddleResponse {
    private String code;
    private String message;
    private Object result;
}
