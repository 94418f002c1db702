package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * The message center's reply to an e-mail: code 1 means sent.
 */
@Data
public class MsMailResponse {
    private Integer code;
    private String message;
}
