package com.calnelor.seller.config.util.message;

import lombok.Data;

/**
 * Reply of the message center's inbox API.
 */
@Data
public class MessageMiddleResponse {

    private String code;

    private String message;
}
