package com.calnelor.seller.config.util.mail;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Login of a client at the user center, by its client id and secret.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MsLoginRequest {

    private String clientId;

    private String secret;
}
