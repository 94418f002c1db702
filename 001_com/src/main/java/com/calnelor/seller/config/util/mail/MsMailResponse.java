package com.calnelor.seller.config.util.mail;

import lombok.Data;

/**
 * Reply of the user center's login and of the message center's email API: code 1 is success; data
 * carries the token of a login.
 */
@Data
public class MsMailResponse {

    private Integer code;

    private String message;

    private String data;
}
