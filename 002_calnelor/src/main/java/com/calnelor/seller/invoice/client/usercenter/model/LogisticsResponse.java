package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;

/**
 * Reply of the logistics interface; code "LGSTZZ0200" means success.
 */
@Data
public class LogisticsResponse {

    private String code;
    private String message;
}
