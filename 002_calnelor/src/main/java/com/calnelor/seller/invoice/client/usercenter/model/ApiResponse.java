package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of one push to the logistics interface: a code (Response.OK or Response.Fail) and the
 * failure message.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApiResponse {

    private Integer code;
    private String message;

    public ApiResponse(Integer code) {
        this.code = code;
    }
}
