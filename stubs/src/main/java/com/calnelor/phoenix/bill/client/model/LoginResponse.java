/*
 * Stand-in for LoginResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class LoginResponse {
    private Integer code;
    private String message;
    private String data;
}
