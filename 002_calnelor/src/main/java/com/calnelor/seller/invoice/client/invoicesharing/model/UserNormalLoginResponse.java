package com.calnelor.seller.invoice.client.invoicesharing.model;

import java.util.Map;
import lombok.Data;

/**
 * Login reply of the invoice sharing service; the token is in data under "xforce-saas-token".
 */
@Data
public class UserNormalLoginResponse {

    private Integer code;
    private String message;
    private Map<String, Object> data;
}
