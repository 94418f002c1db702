/*
 * Stand-in for LoginRequest of the bill (sales bill) service client contract: the client login that returns an access token; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class LoginRequest {
    private String clientId;
    private String secret;
}
