package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Login by user name and password on the invoice sharing service.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserNormalLoginRequest {

    private String username;
    private String password;
}
